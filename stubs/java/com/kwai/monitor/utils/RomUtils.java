package com.kwai.monitor.utils;

import android.os.Build;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): the device's ROM,
 * named by its maker and build.
 */
public class RomUtils {

    public static String getName() {
        return Build.MANUFACTURER;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }
}
