/*
 * Decided from the activity's current configuration; landscape and undefined orientations both
 * give false.
 */
package com.drarefen.sdk.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 屏幕方向判断。
 */
public class ScreenOrientationUtil {

	/**
	 * 竖屏时为 true
	 */
	public static boolean isVertialScreen(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
