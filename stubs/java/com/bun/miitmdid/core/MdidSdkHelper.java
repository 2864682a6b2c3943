package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's static entry point.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        return new MdidSdk(log).InitSdk(context, listener);
    }
}
