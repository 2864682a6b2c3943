/*
 * Rounds half up when converting: 10 dp at density 1.5 gives (int)(15 + 0.5) = 15 pixels.
 */
package com.drarefen.sdk.util;

import android.content.Context;

/**
 * dp 与像素的换算。
 */
public class DimensionUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
