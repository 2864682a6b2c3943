package com.brilevik.tools;

import android.util.Log;

/**
 * 日志调试信息
 *
 */
public class LoggerUtils {
	
	public static final String TAG = "log";
	
	/**
	 * This is a compile-time constant. Setting it to false silences all four methods.
	 */
	public static final boolean logTAG = true;
	
	/**
	 * sdk中使用固定一个变量日志TAG
	 */
	public static void i(String msg){
		if(logTAG) Log.i(TAG, msg);
	}
	
	/**
	 * 使用此方法传递同一个TAG
	 * @param TAG 以该变量为TAG打印日志
	 * @param msg 日志内容
	 */
	public static void i(String TAG,String msg){
		if(logTAG) Log.i(TAG, msg);
	}
	
	/**
	 * sdk中使用固定一个变量日志TAG
	 */
	public static void e(String msg){
		// Messages get a " :" prefix, so "x" is logged as " :x".
		if(logTAG) Log.e(TAG, " :" + msg);
	}
	
	/**
	 * 使用此方法传递同一个TAG
	 * @param TAG 以该变量为TAG打印日志
	 * @param msg 日志内容
	 */
	public static void e(String TAG,String msg){
		if(logTAG) Log.e(TAG, " :" + msg);
	}
}
