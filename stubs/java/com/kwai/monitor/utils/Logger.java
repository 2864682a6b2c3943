package com.kwai.monitor.utils;

import android.util.Log;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): its log, on only
 * when the SDK was initialised with debug on.
 */
public class Logger {
    private static String tag = "KS_LOG";
    private static boolean enabled;

    public static void init(String logTag, String sdkVersion, boolean debug, boolean writeFile) {
        tag = logTag;
        enabled = debug;
        debug("Logger", "sdk " + sdkVersion);
    }

    public static void debug(String where, String msg) {
        if (enabled) {
            Log.d(tag, where + ": " + msg);
        }
    }
}
