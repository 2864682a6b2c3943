/*
 * Receives one payment outcome as a numeric code plus message text.
 */
package com.brilevik.mpay.paymanager;

public interface PayListener {
    /*
      2001:支付成功
      2002:支付失败
      2003:支付取消
    */
	void payResult(int code, String msg);
}
