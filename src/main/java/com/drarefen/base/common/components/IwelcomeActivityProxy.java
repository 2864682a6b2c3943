/*
 * Contract a channel module implements to take part in the welcome screen: getProxy returns the
 * lifecycle object to which BQiWelcomeActivity forwards its callbacks. welcomeActivityOnCreate
 * gets an ICommonCallBack, and calling onSuccess or onFailed on it lets the welcome screen go on
 * to the entry activity when no splash picture is shown.
 */
package com.drarefen.base.common.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.drarefen.base.shell.callback.ICommonCallBack;

/**
 * 渠道要实现自己的欢迎页
 */
public interface IwelcomeActivityProxy {
    public interface IwelcomeActivityLifeCycle {



        public void welcomeActivityOnStart(Activity welcomeActivity);

        public void welcomeActivityOnResume(Activity welcomeActivity);

        public void welcomeActivityOnPause(Activity welcomeActivity);

        public void welcomeActivityOnStop(Activity welcomeActivity);

        public void welcomeActivityOnRestart(Activity welcomeActivity);

        /**
         * Called from dealSplash, which can run again after a permission result, so it may be
         * called more than once for one activity.
         */
        public void welcomeActivityOnCreate(Activity welcomeActivity, ICommonCallBack welcomeProcess);

        void welcomeActivityOnRequestPermissionResult(Activity welcomeActivity, int requestCode, String[] permissions, int[] grantResults);

        public void onBackPressed(Activity welcomeActivity);

        public void welcomeActivityOnNewIntent(Activity welcomeActivity,Intent intent);

        public void welcomeActivityOnDestroy(Activity welcomeActivity);

        public void welcomeActivityOnWindowFocusChanged(Activity welcomeActivity,boolean hasFocus);

        public void welcomeActivityOnConfigurationChanged(Activity welcomeActivity,Configuration newConfig);

        public void welcomeActivityOnActivityResult(Activity welcomeActivity,int requestCode, int resultCode, Intent data);
    }

    /**
     * 获取欢迎界面声明周期方法代理
     */
    IwelcomeActivityLifeCycle getProxy();
}
