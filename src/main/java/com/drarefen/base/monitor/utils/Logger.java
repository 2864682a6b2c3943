/*
 * Writes debug messages to Android logcat when the DEBUG switch is on, under a fixed tag or a
 * caller-supplied one. Arrays are expanded element by element, and any other object goes through
 * its toString form.
 */
package com.drarefen.base.monitor.utils;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    /**
     * Public and mutable, so any caller can turn every d call into a no-op by setting it false.
     */
    public static boolean DEBUG = true;
    private final static String TAG = "motitor_sdk";

    /**
     * Sends a {@link Log#DEBUG} log message with the object to be printed
     */
    public static void d(Object obj) {
        if (DEBUG) {
            String msg = "";

            // A null argument is logged as the text "null" rather than failing on getClass.
            if (obj == null) {
                msg = "null";
            } else {
                Class type = obj.getClass();
                // Only the top level of an array is expanded. For example, new int[]{1, 2} logs
                // "int[] [ 1, 2 ]", but an inner array inside a 2-D array prints in Object's
                // default toString form. An empty array logs "int[] [  ]".
                if (type.isArray()) {
                    final StringBuilder sb = new StringBuilder(type.getSimpleName());
                    sb.append(" [ ");
                    final int iMax = Array.getLength(obj);
                    for (int i = 0; i < iMax; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(obj, i));
                    }
                    sb.append(" ]");
                    msg = sb.toString();
                } else {
                    // String concatenation calls the object's toString.
                    msg += obj;
                }
            }

            Log.d(TAG, msg);
        }
    }

    /**
     * Sends a {@link Log#DEBUG} log message with the object to be printed
     *
     * @param tag 自定义tag
     */
    public static void d(Object obj, String tag) {
        // Builds the message the same way as d(Object) but logs it under the caller's tag instead
        // of TAG.
        if (DEBUG) {
            String msg = "";

            if (obj == null) {
                msg = "null";
            } else {
                Class type = obj.getClass();
                if (type.isArray()) {
                    final StringBuilder sb = new StringBuilder(type.getSimpleName());
                    sb.append(" [ ");
                    final int iMax = Array.getLength(obj);
                    for (int i = 0; i < iMax; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(obj, i));
                    }
                    sb.append(" ]");
                    msg = sb.toString();
                } else {
                    msg += obj;
                }
            }

            Log.d(tag, msg);
        }
    }

}
