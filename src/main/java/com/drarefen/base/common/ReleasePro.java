/*
 * Holds public, mutable static flags and one key string that any caller can read or change.
 */
package com.drarefen.base.common;

public class ReleasePro {
    public static boolean ON_LINE = true;
    public static boolean SHOW_LOG = false;
    public static String SPLASH_SWITCCH = "SPLASH_SWITCCH";
}
