/*
 * Typed get and set pairs over the inherited sp(context) preferences, which return 0 or false when
 * a key is absent; every setter writes asynchronously through apply(). Secure strings are stored
 * under the key with a secure_ prefix, encrypted with AesUtil on write and decrypted on read.
 */
package com.drarefen.sdk.util;

import android.content.Context;

/**
 * The SDK's preferences, on the same file as the monitor's SpUtils; "secure" values are stored sealed.
 */
public class SpUtils extends com.drarefen.base.monitor.utils.SpUtils {

	public static int getIntValue(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void setIntValue(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static long getLongValue(Context context, String key) {
		return sp(context).getLong(key, 0);
	}

	public static void setLongValue(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).apply();
	}

	public static boolean getBooleanValue(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static String getSecureStringValue(Context context, String key) {
		String sealed = getStringValue(context, "secure_" + key);
		// An empty stored value returns "" without decrypting, for example a key that was never
		// written; key pwd is read from secure_pwd.
		return sealed.isEmpty() ? "" : new AesUtil().getDesString(sealed);
	}

	public static void setSecureStringValue(Context context, String key, String value) {
		// A null value is stored as "", so a later read gives "" instead of decrypting anything.
		setStringValue(context, "secure_" + key, value == null ? "" : new AesUtil().getEncString(value));
	}
}
