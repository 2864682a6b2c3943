/*
 * Static logcat helper. i writes an object's text at info level under a tag that defaults to
 * "DEBUG", prefixed by a fixed label, and e prints an exception's stack trace. Both do nothing
 * while isTestImsi is false.
 */
package com.brilevik.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;

public class CXLog {
    private static String tag;
    private static HashSet<String> imsiCache = new HashSet();
    /**
     * Public and mutable switch that gates both i and e; it starts enabled.
     */
    public static boolean isTestImsi = true;

    public static void i(Object obj) {
        if (isTestImsi) {
            // An empty or unset tag falls back to "DEBUG" on first use.
            if (TextUtils.isEmpty(tag)) {
                tag = "DEBUG";
            }

            // A null object logs just the prefix.
            String msg = obj != null ? obj.toString() : "";
                Log.i(tag, getLogPrefix() + msg);
        }

    }

    public static void e(Exception e) {
        if (isTestImsi) {
            e.printStackTrace();
        }

    }

    private static String getLogPrefix() {
        return "橙子sdk日志:";
    }
}
