/*
 * Passes log calls to android.util.Log only while the switch set by init is on. It starts off, so
 * nothing is written before init(true). The one-argument d and e use the fixed tag.
 */
package com.drarefen.base.common.utils.misc;

import android.util.Log;

/**
 * SDK 日志, 由 init 开关控制; 关闭时不输出任何日志
 */
public class FLogger {
    private static final String TAG = "bqi_sdk";
    private static boolean enabled = false;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void Ex(String tag, Throwable e) {
        if (enabled) Log.e(tag, "exception", e);
    }
}
