/*
 * Static accessors for Build fields describing the device: brand, model, numeric API level and
 * release version string, each read directly with no caching.
 */
package com.brilevik.tools;

import android.os.Build;

/**
 * 设备信息（品牌、型号、API 级别、系统版本），用于请求中的 mobileDetails。
 */
public class SystemUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static int getSystemApi() {
		return Build.VERSION.SDK_INT;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
