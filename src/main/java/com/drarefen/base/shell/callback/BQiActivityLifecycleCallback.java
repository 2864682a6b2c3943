/*
 * Once registered with the Application, it is told of every activity's lifecycle and passes only
 * resume and pause to MonitorManage; the other callbacks do nothing.
 */
package com.drarefen.base.shell.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drarefen.base.monitor.MonitorManage;

/**
 * 把页面的 resume/pause 交给数据采集模块; 渠道模块的生命周期由游戏经 BQiSdk 转发, 这里不再转发
 */
public class BQiActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Called on the main thread from the activity's own onResume, so resume and pause arrive
        // for every activity in the app.
        MonitorManage.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MonitorManage.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
