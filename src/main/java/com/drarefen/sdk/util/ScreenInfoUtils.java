/*
 * Reads both sizes in pixels from the resources' DisplayMetrics, which follow the current
 * configuration's orientation.
 */
package com.drarefen.sdk.util;

import android.content.Context;

/**
 * 当前窗口的宽高（像素）。
 */
public class ScreenInfoUtils {

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
