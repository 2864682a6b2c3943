/*
 * String storage in the monitor's own preferences file. A missing key reads as "", and sp is
 * protected so subclasses share the same file.
 */
package com.drarefen.base.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 采集参数的本地存储, 同名值优先于 manifest meta-data
 */
public class SpUtils {
    protected static final String NAME = "bqi_sdk_sp";

    protected static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply writes to disk in the background.
        sp(context).edit().putString(key, value).apply();
    }
}
