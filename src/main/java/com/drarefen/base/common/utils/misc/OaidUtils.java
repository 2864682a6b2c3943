/*
 * Looks up the device OAID on Android 10 (API Q) and later through a MiitHelperManager callback,
 * keeps it in static fields and passes it to PhoneInfo and SharePreferencesUtil under key "oaid".
 * Callers get the singleton with a context and then call init; until the callback runs, getOaid
 * returns null and isSupportOaid false.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class OaidUtils {


    private static boolean isSupportOaid;

    private static volatile OaidUtils instance;


    public static String getOaid() {
        return oaid;
    }

    private static String oaid;


    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        OaidUtils.isSupportOaid = isSupportOaid;
    }

    /**
     * Set only once, by the first getInstance call; later contexts are ignored, and both init and
     * the callback read it.
     */
    private static Context context;


    private MiitHelperManager.AppIdsUpdater
            managerAppIdsUpdater = new MiitHelperManager.AppIdsUpdater() {
        @Override
        public void onIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
            Log.e("miit: ", String.format(Locale.getDefault(), "oaid:%s vaid:%s aaid:%s", oaid, vaid, aaid));
            OaidUtils.oaid = oaid;
            PhoneInfo.getInstance(context).setOAID(oaid);
            SharePreferencesUtil.setString(context, "oaid", oaid);
            OaidUtils.setIsSupportOaid(isSupport);

        }

    };

    public static OaidUtils getInstance(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }

        // Double-checked locking; instance is volatile, so other threads see a fully built object.
        if (instance == null) {
            synchronized (OaidUtils.class) {
                if (instance == null) {
                    instance = new OaidUtils();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Below Q no lookup starts, so oaid stays null and isSupportOaid stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelperManager manager =
                    new MiitHelperManager(managerAppIdsUpdater, this.getClass().getClassLoader());
            manager.getDeviceIds(context);
            FLogger.e("当前版本为androidQ,oaid初始化");
        } else {
            FLogger.e("当前版本不为androidQ,不加载oaid");
        }
    }

}
