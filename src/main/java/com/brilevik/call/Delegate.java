/*
 * Static holders for the three game callbacks; KLWDQSDKManager stores them, and its SDK listener
 * reads them when events arrive.
 */
package com.brilevik.call;

import com.brilevik.callback.SdkInitCallbackListener;
import com.brilevik.callback.SdkLoginCallbackListener;
import com.brilevik.callback.SdkPayCallbackListener;

public final class Delegate {
    public static SdkLoginCallbackListener listener = null;
    public static SdkInitCallbackListener initCallbackListener = null;
    public static SdkPayCallbackListener payCallbackListener = null;
}
