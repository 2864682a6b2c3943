/*
 * Holds two string constants; PLATFORM_CODE is sent with role-sync requests.
 */
package com.brilevik.activecode;

public class KsdkActiveCodeMsg {
    public static final String PLATFORM_CODE = "klwbuy";
    public static final String ACTIVE_CODE = "gameplatform";
}
