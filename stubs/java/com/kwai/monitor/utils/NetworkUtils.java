package com.kwai.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): the kind of the
 * active network ("WIFI", "MOBILE", another type name, or "NONE").
 */
public class NetworkUtils {

    public static String getNetType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "NONE" : info.getTypeName().toUpperCase();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
