/*
 * Integer result codes for login outcomes (1001 to 1005) and payment outcomes (2001 to 2003);
 * WXPay passes the payment success and failure codes to the pay callback.
 */
package com.brilevik.config;

public final class SDKStatusCode {
	// 登录
	public static final int KSDK_LOGIN_SUCCESS = 1001;
	public static final int KSDK_LOGIN_FAILURE = 1002;
	public static final int KSDK_LOGIN_CANCELL = 1003;
	public static final int KSDK_LOGIN_SWITCH = 1004;
	public static final int KSDK_LOGIN_LOGOUT = 1005;

	// 支付
	public static final int KSDK_PAY_SUCCESS = 2001;
	public static final int KSDK_PAY_FAILURE = 2002;
	public static final int KSDK_PAY_CANCELL = 2003;
}
