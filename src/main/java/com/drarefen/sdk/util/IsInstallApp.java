package com.drarefen.sdk.util;

import android.content.Context;

import com.brilevik.utils.Utils;

/**
 * Checks for the payment apps ChargeActivity hands over to.
 */
public class IsInstallApp {

	public static boolean isWeixinAvilible(Context context) {
		return Utils.isWeixinAvilible(context);
	}
}
