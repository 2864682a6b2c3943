/*
 * Forwards four `Application` lifecycle events to the SDK singleton, each after the `super` call.
 * On Android, `attachBaseContext` runs before `onCreate`, so the SDK receives the base context
 * before application creation is reported.
 */
package com.drarefen.sdk.demo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.drarefen.base.shell.proxy.BQiSdk;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BQiSdk.getInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes both the application and the raw base context it was just attached to.
        BQiSdk.getInstance().onApplicationAttachBaseContextInApplication(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BQiSdk.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BQiSdk.getInstance().onApplicationTerminate(this);
    }
}
