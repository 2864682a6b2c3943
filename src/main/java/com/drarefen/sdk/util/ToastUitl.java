/*
 * Shows msg at once as a short toast; call it on a thread that has a Looper.
 */
package com.drarefen.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class ToastUitl {

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
