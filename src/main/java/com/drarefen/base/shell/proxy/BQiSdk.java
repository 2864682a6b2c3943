/*
 * Singleton front door that game code calls for a channel SDK. It loads an ICommonInterface module
 * in onApplicationCreate, then forwards init, login, logout, payment, role data and real-name
 * calls to it, writing numbered step markers through SdkFileUtil. Application and Activity
 * lifecycle callbacks are passed unchanged to BQiPlatformLifecycle. onApplicationCreate must run
 * before init or any other channel call, because until then channelModule is null and each call
 * only logs and returns, or returns a fallback value. The context field is shared state that init
 * and several lifecycle hooks overwrite.
 */
package com.drarefen.base.shell.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.drarefen.base.common.bean.CheckRealNameInfo;
import com.drarefen.base.common.utils.CrashHandler;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.OaidUtils;
import com.drarefen.base.common.utils.misc.SdkFileUtil;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.module.ModuleFactory;
import com.bun.miitmdid.core.JLibrary;

import java.lang.reflect.Method;

public class BQiSdk {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile BQiSdk instance;
    /**
     * Assigned only in onApplicationCreate; every forwarding method tests it for null before use.
     */
    private ICommonInterface channelModule;
    /**
     * Holds whichever context was stored last by attachBaseContext, onApplicationCreate, init,
     * onPause or onResume; read through getContext.
     */
    private Context context;

    public static BQiSdk getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (BQiSdk.class) {
                if (instance == null) {
                    instance = new BQiSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private BQiSdk() {

    }

    /**
     * 初始化渠道包SDK
     *
     * @param activity 调用initSdk的activity
     * @param listener sdk初始化监听回调
     */
    public void init(Activity activity, ISdkListener listener) {
        if (activity == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> init, activity 参数为空!");
            return;
        }
        if (listener == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> init listener 参数为空!");
            return;
        }
        // The context is stored before the module check, so it is updated even when init then
        // fails.
        context = activity.getApplicationContext();
        // With no module the listener gets initFailed rather than no answer, and neither
        // initModule nor the crash log upload runs.
        if (channelModule == null) {
            listener.initFailed("拉起 渠道sdk失败");
            return;
        }
        // The marker is written before forwarding, so the step log shows the attempt even if
        // initModule throws.
        SdkFileUtil.getInstence().write("1.init    初始化动作", activity);
        // The listener goes to the module; BQiSdk itself calls it only in the missing-module case
        // above.
        channelModule.initModule(activity, listener);
        //每次初始化时,上传sdk崩溃日志
        CrashHandler.getInstance().tryReportLog(channelModule);
    }

    /**
     * 执行渠道包SDK退出
     *
     * @param activity 调用exitSdk的activity
     */
    public void exit(Activity activity) {
        // Without a module, exit is not forwarded and no step marker is written.
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> exit,channelModule == null");
            return;
        }
        // Exit is forwarded before its marker is written, the reverse of the order used by login
        // and logout.
        channelModule.exit(activity);
        SdkFileUtil.getInstence().write("25.EXIT    退出接口", activity);
    }

    /**
     * 登陆接口
     *
     * @param activity
     */
    public void login(Activity activity) {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> login,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write("2.login    登录动作", activity);
        channelModule.login(activity);
    }

    /**
     * 登出接口
     *
     * @param activity
     * @param isSwitchLogin
     */
    public void logout(Activity activity, boolean isSwitchLogin) {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> logout,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write("4.logout    登出接口", activity);
        channelModule.logout(activity, isSwitchLogin);
    }

    public void submitData(Activity activity, BQiUserExtraData extraData) {
        // A null extraData is rejected before the module check, so nothing is forwarded.
        if (extraData == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> submitData,参数为空!");
            return;
        }
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> submitExtraData,channelModule == null");
            return;
        }
        SdkFileUtil.getInstence().write("4.logout    登出接口", activity);
        channelModule.submitData(activity, extraData);
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param payParams
     */
    public void recharge(Activity activity, BQiPayParams payParams) {
        // A null payParams is rejected first; pay then runs before its marker is written.
        if (payParams == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> pay,参数为空!");
            return;
        }
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> pay,channelModule == null");
            return;
        }
        channelModule.pay(activity, payParams);
        SdkFileUtil.getInstence().write("3.pay    支付动作", activity);
    }

    /**
     * 获取渠道 id
     *
     * @return
     */
    public int getChannelId() {
        // Returns 0 when no module is loaded, so a result of 0 can also mean the module is
        // missing.
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> getChannelId,channelModule == null");
            return 0;
        }
        return channelModule.getChannelId();
    }

    public String getChannelName() {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> getChannelName,channelModule == null");
            // Empty string is the no-module fallback here, while the version and package id
            // getters fall back to "0".
            return "";
        }
        return channelModule.getChannelName();
    }

    public String getChannelVersion() {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> getChannelVersion,channelModule == null");
            return "0";
        }
        return channelModule.getChannelVersion();
    }

    public String getPackageId() {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> getChannelVersion,channelModule == null");
            return "0";
        }
        return channelModule.getGamePackageId();
    }

    /**
     * 上传实名制信息
     *
     * @param activity
     * @param name
     * @param id
     * @param userId
     */
    public void checkRealNameInfo(Activity activity, String name, String id, String userId) {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> checkRealNameInfo,channelModule == null");
            return;
        }
        // The three strings are wrapped in a CheckRealNameInfo, with id stored as its code; null
        // values are passed through unchecked.
        CheckRealNameInfo checkRealNameInfo = new CheckRealNameInfo();
        checkRealNameInfo.setName(name);
        checkRealNameInfo.setCode(id);
        checkRealNameInfo.setUserId(userId);
        channelModule.checkRealNameInfo(activity, checkRealNameInfo);
        SdkFileUtil.getInstence().write("22.checkRealNameInfo    checkRealNameInfo接口", activity);
    }

    /**
     * 上传累计游戏时间长度
     *
     * @param activity
     * @param times    累计游戏时长
     */
    public void uploadAccountTimes(Activity activity, long times) {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> uploadAccountTimes,channelModule == null");
            return;
        }
        // times is forwarded as given, with no range check.
        channelModule.uploadAccountTimes(activity, times);
        SdkFileUtil.getInstence().write("23.uploadAccountTimes    uploadAccountTimes接口", activity);
    }

    public void onGetRealNameInfo(Activity activity, RealNameCallback realNameCallback) {
        if (channelModule == null) {
            Log.e("bqi_sdk", "NafCommonsdk -> onGetRealNameInfo,channelModule == null");
            return;
        }
        // The callback is passed through without a null check.
        channelModule.onGetRealNameInfo(activity, realNameCallback);
        SdkFileUtil.getInstence().write("24.onGetRealNameInfo    onGetRealNameInfo接口", activity);
    }

    /**
     * Application MainActivity 生命周期
     */
    public void onApplicationAttachBaseContextInApplication(Application application, Context base) {
        // getContext returns this base context until onApplicationCreate replaces it with the
        // application context.
        this.context = base;
        // Any exception from InitEntry is printed and swallowed, so the lifecycle call below still
        // runs.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BQiPlatformLifecycle.getInstance().onApplicationAttachBaseContext(application, base);
    }

    public void onApplicationCreate(Application application) {
        // The module is loaded after the crash handler and OaidUtils are set up, and before
        // BQiPlatformLifecycle is told about creation.
        CrashHandler.getInstance().init(application);
        context = application.getApplicationContext();
        OaidUtils.getInstance(context).init();
        // The only place channelModule is assigned.
        channelModule = ModuleFactory.getInstance().getChannelModule(application);
        BQiPlatformLifecycle.getInstance().onApplicationCreate(application);
    }

    /**
     * This hook and those that follow pass straight to BQiPlatformLifecycle without checking
     * channelModule, so they run even when no module is loaded.
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        BQiPlatformLifecycle.getInstance().onApplicationConfigurationChanged(application, newConfig);
    }

    public void onApplicationTerminate(Application application) {
        BQiPlatformLifecycle.getInstance().onTerminate(application);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BQiPlatformLifecycle.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        BQiPlatformLifecycle.getInstance().onBackPressed(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        BQiPlatformLifecycle.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onStart(Activity activity) {
        BQiPlatformLifecycle.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        BQiPlatformLifecycle.getInstance().onPause(activity);
        // The context is refreshed after the relay on both pause and resume.
        context = activity.getApplicationContext();
    }

    public void onResume(Activity activity) {
        BQiPlatformLifecycle.getInstance().onResume(activity);
        context = activity.getApplicationContext();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        BQiPlatformLifecycle.getInstance().onNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BQiPlatformLifecycle.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onStop(Activity activity) {
        BQiPlatformLifecycle.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        BQiPlatformLifecycle.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        BQiPlatformLifecycle.getInstance().onRestart(activity);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        BQiPlatformLifecycle.getInstance().onWindowFocusChanged(activity, hasFocus);
    }


    /**
     * Returns null if no hook or init has run yet.
     */
    public Context getContext() {
        return context;
    }

    /**
     * 特殊渠道的api需求
     *
     * @param apiName
     * @param parma
     */
    public void optcApi(String apiName, String parma) {
        // With no module the call does nothing and logs nothing.
        if (channelModule != null) {
            try {
                // Resolves the class named by getModuleName, then finds a public method
                // apiName(String), inherited ones included. For example, optcApi("foo", "x") calls
                // foo("x") on the module; the named class must be the module's type or a
                // supertype, otherwise invoke throws.
                Class<?> c = Class.forName(channelModule.getModuleName());
                Method method = c.getMethod(apiName, String.class);
                method.invoke(channelModule, parma);
            } catch (Exception e) {
                FLogger.e("bqi_sdk", "执行渠道特殊api异常");
                FLogger.Ex("bqi_sdk", e);
            }
        }
    }
}
