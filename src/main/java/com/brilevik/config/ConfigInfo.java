/*
 * Process-wide static UI flags for portrait allowance and outside-touch behaviour.
 */
package com.brilevik.config;

/**
 * 
 * sdk配置类
 * 
 */
public class ConfigInfo {

	public static boolean allowPORTRAIT = true;// 是否允许竖屏（默认为true）
	public static boolean touchOUTSIDE = false;// 是否允许触摸界面外（默认为false）

}
