package com.kwai.monitor.log;

import android.app.Activity;

import com.kwai.monitor.info.TurboSdkInfo;
import com.kwai.monitor.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Kuaishou's Turbo attribution SDK (not served by any registry). init hands the
 * config to TurboSdkInfo, as the SDK does; every event afterwards is recorded in {@link #events}
 * with the app id and OAID TurboSdkInfo reports, and nothing is sent. Events before init are
 * dropped.
 */
public class TurboAgent {
    /** "init <appId> <appName> <channel>", then e.g. "register", "pay 6.0", "resume MainActivity". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static boolean initialised;

    public static void init(TurboConfig config) {
        TurboSdkInfo.init(config);
        initialised = true;
        record("init " + TurboSdkInfo.getValueByKey("appId") + " " + TurboSdkInfo.getValueByKey("appName") + " "
                + TurboSdkInfo.getValueByKey("appChannel"));
    }

    public static void onRegister() {
        if (initialised) {
            TurboSdkInfo.markRegisterSuccess();
        }
        record("register");
    }

    public static void onPay(double amount) {
        record("pay " + amount);
    }

    public static void onPageResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }

    private static void record(String event) {
        if (!initialised) {
            return;
        }
        events.add(event);
        Logger.debug("TurboAgent", event + " oaid=" + TurboSdkInfo.getValueByKey("oaid"));
    }
}
