package com.brilevik.callback;

/**
 * sdk登陆回调接口
 * 
 *
 */
public interface SdkLoginCallbackListener<T> {
	/**
	 * 登录监听
	 * 
	 */
	public void callback(int code, String userId, String token, String msg);
}
