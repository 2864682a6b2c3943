package com.kwai.monitor.utils;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry): a null-safe string.
 */
public class StringUtils {

    public static String transform(String value) {
        return value == null ? "" : value;
    }
}
