/*
 * Routes Android application and activity lifecycle events to a channel module chosen at startup.
 * onApplicationAttachBaseContext must run first: it asks ModuleFactory for the module, keeps it as
 * the application delegate if it implements IAppication, adds it to an ActivityCallBacks list if
 * it implements IActivityCallback, and registers BQiActivityLifecycleCallback. Each later
 * application or activity method writes a trace line through SdkFileUtil and then forwards to the
 * stored delegate, doing nothing more when none was set. All of this state lives in one
 * process-wide instance.
 */
package com.drarefen.base.shell.proxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.drarefen.base.common.ReleasePro;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.common.utils.misc.ResUtils;
import com.drarefen.base.common.utils.misc.SdkFileUtil;
import com.drarefen.base.shell.callback.ActivityCallBacks;
import com.drarefen.base.shell.callback.BQiActivityLifecycleCallback;
import com.drarefen.base.shell.callback.IActivityCallback;
import com.drarefen.base.shell.callback.IAppication;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.module.ModuleFactory;

public class BQiPlatformLifecycle {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile BQiPlatformLifecycle instance;

    private IAppication iAppication;
    private ActivityCallBacks activityCallBacks;

    private BQiPlatformLifecycle() {
    }

    /**
     * Checks once without locking for the common case and again inside the lock, so two threads
     * racing on first use still create only one instance.
     */
    public static BQiPlatformLifecycle getInstance() {
        if (instance == null) {
            synchronized (BQiPlatformLifecycle.class) {
                if (instance == null) {
                    instance = new BQiPlatformLifecycle();
                }
            }
        }
        return instance;
    }

    public void onApplicationAttachBaseContext(Application application, Context base) {
        SdkFileUtil.getInstence().write("18.onApplicationAttachBaseContext    onApplicationAttachBaseContext接口", application);

        Log.v("bqi_sdk", "application attachBaseContext");
        // Installed before the module lookup, so that lookup can load classes from secondary dex
        // files where MultiDex is needed.
        MultiDex.install(application);
        ICommonInterface channelModule = ModuleFactory.getInstance().getChannelModule(base);
        // Without a module the method returns before any delegate or the activity lifecycle
        // callback is registered, so all later forwarding methods become no-ops.
        if (channelModule == null) {
            FLogger.e("bqi_sdk", "渠道sdk对接实例化失败,channelModule is null");
            return;
        }
        FLogger.e("bqi_sdk", "渠道sdk对接实例化成功,类名:" + channelModule.getModuleName());
        // The application delegate is set before the activity one, and its onAttachBaseContext
        // runs inside this call.
        setAppliactionLife(application, base, channelModule);
        setActivityLife(channelModule);
        application.registerActivityLifecycleCallbacks(new BQiActivityLifecycleCallback());

    }

    /**
     * Creates the callback list on first use and adds the module only when it implements
     * IActivityCallback.
     */
    private void setActivityLife(ICommonInterface channelModule) {
        if (activityCallBacks == null) {
            activityCallBacks = new ActivityCallBacks();
        }
        if (channelModule instanceof IActivityCallback) {
            IActivityCallback iActivityCallback = (IActivityCallback) channelModule;
            activityCallBacks.addActivityCallBack(iActivityCallback);
        }
    }

    private void setAppliactionLife(Application application, Context base, ICommonInterface channelModule) {
        // Only the first module that implements IAppication is kept; a later call cannot replace
        // it, though the kept delegate still gets onAttachBaseContext again.
        if (iAppication == null) {
            if (channelModule instanceof IAppication) {
                iAppication = (IAppication) channelModule;
            }
        }
        if (iAppication != null) {
            iAppication.onAttachBaseContext(application, base);
        }
    }

    /**
     * Configuration changes at application level go to the IAppication delegate, not to the
     * activity callback list.
     */
    public void onApplicationConfigurationChanged(Application application, Configuration configuration) {
        SdkFileUtil.getInstence().write("20.onApplicationConfigurationChanged    onApplicationConfigurationChanged接口", application);

        Log.v("bqi_sdk", "application onConfigurationChanged");
        if (iAppication != null) {
            iAppication.onConfigurationChanged(application, configuration);
        }
    }

    public void onApplicationCreate(Application application) {
        SdkFileUtil.getInstence().write("19.onApplicationCreate    onApplicationCreate接口", application);

        Log.v("bqi_sdk", "application onCreate");
        ResUtils.init(application);
        // The meta-data flag bqi_online sets ReleasePro.ON_LINE and defaults to true when absent;
        // FLogger is then set up from ReleasePro.SHOW_LOG.
        ReleasePro.ON_LINE = ManifestUtil.getMetaBoolean(application, "bqi_online", true);
        FLogger.e("ReleasePro.ON_LINE :", String.valueOf(ReleasePro.ON_LINE));
        FLogger.init(ReleasePro.SHOW_LOG);
        // The delegate's onCreate runs after resources and logging are set up, so it can rely on
        // them.
        if (iAppication != null) {
            iAppication.onCreate(application);
        }
    }

    public void onTerminate(Application application) {

        SdkFileUtil.getInstence().write("21.onApplicationTerminate    onApplicationTerminate接口", application);
        Log.v("bqi_sdk", "application onTerminate");
        if (iAppication != null) {
            iAppication.onTerminate(application);
        }
    }

    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }


    /**
     * Activity methods forward only once setActivityLife has built the callback list, that is
     * after a successful onApplicationAttachBaseContext.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkFileUtil.getInstence().write("6.onActivityResult    生命周期onActivityResult", activity);

        if (activityCallBacks != null) {
            activityCallBacks.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Returns nothing, so the caller gets no signal about whether a callback handled the back
     * press.
     */
    public void onBackPressed(Activity activity) {
        SdkFileUtil.getInstence().write("17.onBackPressed    onBackPressed接口", activity);

        if (activityCallBacks != null) {
            activityCallBacks.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        SdkFileUtil.getInstence().write("7.onConfigurationChanged    生命周期onConfigurationChanged", activity);

        if (activityCallBacks != null) {
            activityCallBacks.onConfigurationChanged(activity, configuration);
        }
    }

    public void onStart(Activity activity) {
        SdkFileUtil.getInstence().write("10.onStart    生命周期onStart", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        SdkFileUtil.getInstence().write("9.onPause    生命周期onPause", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        SdkFileUtil.getInstence().write("8.onResume    生命周期onResume", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkFileUtil.getInstence().write("14.onNewIntent    onNewIntent接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onNewIntent(activity, intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkFileUtil.getInstence().write("15.onRequestPermissionsResult    onRequestPermissionsResult接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onStop(Activity activity) {
        SdkFileUtil.getInstence().write("12.onStop    生命周期onStop", activity);

        if (activityCallBacks != null) {
            activityCallBacks.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        SdkFileUtil.getInstence().write("13.onDestroy    生命周期onDestroy", activity);

        if (activityCallBacks != null) {
            activityCallBacks.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        SdkFileUtil.getInstence().write("11.onRestart    生命周期onRestart", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onRestart(activity);
        }
    }

    /**
     * As with the other activity hooks, the arguments are handed unchanged to ActivityCallBacks.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        SdkFileUtil.getInstence().write("16.onWindowFocusChanged    onWindowFocusChanged接口", activity);
        if (activityCallBacks != null) {
            activityCallBacks.onWindowFocusChanged(activity, hasFocus);
        }
    }
}
