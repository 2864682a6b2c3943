package com.brilevik.callback;

/**
 * sdk支付回调接口
 * 
 *
 */
public interface SdkPayCallbackListener {
	
	/**
	 * 支付结果监听
	 * 
	 * @param msg 信息
	 * 
	 */
	public void callback(int code, String msg);

}
