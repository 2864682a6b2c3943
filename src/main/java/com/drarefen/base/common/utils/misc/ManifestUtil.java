/*
 * Reads this app's manifest meta-data and version name through PackageManager. Every meta getter
 * goes through getMetaData, which yields null on a null context or a lookup error, and each getter
 * then substitutes its own default.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的 meta-data 与版本信息; context 为空或取不到值时返回默认值
 */
public class ManifestUtil {

    private static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return null;
        }
    }

    public static String getMetaString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Checking for null first keeps a missing key as null instead of the text "null"; other
        // value types are stringified, e.g. an integer 10086 becomes "10086".
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    public static int getMetaInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // A missing or non-integer value also gives 0 via Bundle.getInt.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        Bundle metaData = getMetaData(context);
        // defValue covers both the case of no meta-data and an absent key.
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
