package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ByteDance's AppLog conversion SDK (not served by any registry). It keeps what it
 * is given and records every call and event in {@link #events}, so a run or test can see what
 * reached the SDK; it sends nothing.
 */
public class AppLog {
    /** Every call and event in order, e.g. "init aid=164001,channel=bqi,..." or "register ...". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean enableLog;
    private static String userUniqueId;

    public static void init(Context context, InitConfig config) {
        record("init " + config + (userUniqueId == null ? "" : ",user=" + userUniqueId));
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("user " + id);
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    static void record(String event) {
        events.add(event);
        if (enableLog) {
            Log.d("AppLog", event);
        }
    }
}
