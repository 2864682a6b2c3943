package com.brilevik.callback;

/**
 * sdk初始化回调接口
 * 
 *
 */
public interface SdkInitCallbackListener {

	/**
	 * sdk初始化成功
	 * @param msg 结果
	 */
	public void initSuccess(String msg);

	/**
	 * sdk初始化失败
	 * @param msg 错误信息
	 */
	public void initFailed(String msg);
	
}
