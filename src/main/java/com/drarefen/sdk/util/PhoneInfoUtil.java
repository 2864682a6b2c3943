package com.drarefen.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.drarefen.base.common.utils.misc.PhoneInfo;

/**
 * Device fields of the account server's requests; the device data itself comes from PhoneInfo.
 */
public class PhoneInfoUtil {

	/** "0" no network, "3" wifi, "1" any other network. */
	public static String getNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "0";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "3" : "1";
	}

	public static String getPhoneSystem() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getOper(Context context) {
		return PhoneInfo.getInstance(context).operatCodeStr;
	}

	/** "latitude,longitude" of the last known network location, or "" when there is none or no permission. */
	public static String getLocation(Context context) {
		return PhoneInfo.getInstance(context).getLocation();
	}

	public static String getImeiCode(Context context) {
		return PhoneInfo.getInstance(context).getImei();
	}

	public static String getMacAddress(Context context) {
		return PhoneInfo.getInstance(context).mac;
	}

	/** The persistent device id. */
	public static String getDeviceCode(Context context) {
		return PhoneInfo.getInstance(context).utma;
	}

	/** "width*height" in pixels. */
	public static String getDisplay(Context context) {
		return PhoneInfo.getInstance(context).resolution;
	}

	/** Remembers whether the player turned the account centre's notice off. */
	public static void setNoticeState(Context context, boolean state) {
		SpUtils.setBooleanValue(context, "notice_state", state);
	}
}
