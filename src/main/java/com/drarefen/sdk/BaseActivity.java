/*
 * Bare Activity subclass whose lifecycle overrides only call super; hideNavigationBarStatusBar
 * reads the SDK version but changes nothing on screen.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void hideNavigationBarStatusBar(boolean needRemoveNavigation) {
        if (needRemoveNavigation) {
            int sdkVersion = Build.VERSION.SDK_INT;
        }
    }

}
