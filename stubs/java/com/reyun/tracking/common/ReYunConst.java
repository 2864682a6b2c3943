package com.reyun.tracking.common;

/**
 * Stand-in for Reyun's TrackingIO SDK (not served by any registry): its debug switch.
 */
public class ReYunConst {
    public static boolean DebugMode = false;
}
