/*
 * Reads one string value from the meta-data declared for this app's package, returning an empty
 * string when the package cannot be found.
 */
package com.brilevik.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brilevik.utils.CzUtils;

public class GetMatedata {

	/**
	 * 获取信息
	 */
	public static String getMateData(Context context,String app_key) {
		String packageName = CzUtils.getPackageName(context);
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			String msg = ai.metaData.getString(app_key);
			// Only the key name is logged, not its value.
			LoggerUtils.i("KLWSDK", " app_key("+app_key+") loaded");
			return msg;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

}
