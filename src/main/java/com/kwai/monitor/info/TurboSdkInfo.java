/*
 * Holds static SDK configuration and answers keyed lookups of app, device, network and locale
 * attributes, together with persisted registration state. init must run first: it caches the
 * application context and config values that the getters and preference helpers read, so calls
 * made before it see nulls or throw NullPointerException. getValueByKey maps string keys to
 * private getters, and the device, locale and network values are read at call time rather than
 * cached. The preference helpers lazily open the "ks_turbo_sdk_pref" file and keep a global id, a
 * register-success flag and the time of the last global-id request there.
 */
package com.kwai.monitor.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.oaid.OaidHelper;
import com.kwai.monitor.utils.DeviceUtils;
import com.kwai.monitor.utils.Logger;
import com.kwai.monitor.utils.NetworkUtils;
import com.kwai.monitor.utils.RomUtils;
import com.kwai.monitor.utils.StringUtils;

import java.util.Locale;

public class TurboSdkInfo {

    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;
    private static Context appContext;

    public static void init(TurboConfig turboConfig) {
        // The application context is stored instead of the given one, so the static field does not
        // keep a short-lived Activity alive.
        appContext = turboConfig.mContext.getApplicationContext();
        mAppId = turboConfig.mAppId;
        mAppName = turboConfig.mAppName;
        mChannel = turboConfig.mChannel;
        mOAIDProxy = turboConfig.mOAIDProxy;
        String sdkVersion = getSdkVersionName();
        boolean isDebug = turboConfig.mEnableDebug;
        Logger.init("KS_LOG", sdkVersion, isDebug, false);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Primitive results come back boxed, for example densityDpi as Integer and eventTimestamp as
     * Long. An unknown key returns null, the same as a getter whose value is null, so callers
     * cannot tell the two apart.
     */
    public static Object getValueByKey(String key) {
        switch (key) {
            case "appId":
                return getAppId();
            case "appName":
                return getAppName();
            case "appChannel":
                return getAppChannel();

            case "imei":
                return getImei();
            case "oaid":
                return getOAID();
            case "mac":
                return getMac();
            case "clientIp":
                return getClientIp();
            case "androidId":
                return getAndroidId();

            case "sdkVersion":
                return getSdkVersion();
            case "sdkVersionName":
                return getSdkVersionName();

            case "packageName":
                return getPackageName();
            case "osType":
                return getOsType();
            case "osVersion":
                return getOsVersion();
            case "deviceModel":
                return getDeviceModel();
            case "deviceBrand":
                return getDeviceBrand();
            case "deviceManufacturer":
                return getDeviceManufacturer();

            case "densityDpi":
                return getDensityDpi();
            case "displayH":
                return getDisplayH();
            case "displayW":
                return getDisplayW();
            case "language":
                return getLanguage();
            case "timezone":
                return getTimezone();
            case "cpuAbi":
                return getCpuAbi();
            case "region":
                return getRegion();
            case "rom":
                return getRom();

            case "appList":
                return DeviceUtils.getAppList(appContext);

            case "eventTimestamp":
                return getEventTimestamp();
            case "netType":
                return getNetType();
            case "globalId":
                return getGlobalId();

            default:
                return null;
        }
    }

    private static String getAppId() {
        return mAppId;
    }

    private static String getAppName() {
        return mAppName;
    }

    private static String getAppChannel() {
        return mChannel;
    }

    private static String getImei() {
        String imei = DeviceUtils.getImei(appContext);
        Logger.debug("TurboHelper", "imei:" + imei);
        // The raw value goes to the debug log, but callers receive the value after
        // StringUtils.transform.
        return StringUtils.transform(imei);
    }

    /**
     * OaidHelper is tried first. The proxy is asked only when that result is empty and a proxy was
     * configured, and an empty proxy answer becomes "". With no proxy, an empty or null value from
     * OaidHelper is returned as it is.
     */
    private static String getOAID() {
        String oaid = OaidHelper.getOAID();
        if (TextUtils.isEmpty(oaid) && mOAIDProxy != null) {
            oaid = mOAIDProxy.getOAID();
            Logger.debug("TurboHelper", "getOAID by OAIDProxy: " + oaid);
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
        }
        Logger.debug("TurboHelper", "oaid:" + oaid);
        return oaid;
    }

    private static String getMac() {
        return DeviceUtils.getMac(appContext);
    }

    private static String getClientIp() {
        return DeviceUtils.getClientIp();
    }

    private static String getAndroidId() {
        return DeviceUtils.getAndroidId(appContext);
    }

    /**
     * The version code and version name are fixed constants, and init passes this name to Logger.
     */
    private static int getSdkVersion() {
        return 1;
    }

    private static String getSdkVersionName() {
        return "1.0.4";
    }

    private static String getPackageName() {
        return appContext.getPackageName();
    }

    private static String getOsType() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return DeviceUtils.getDensityDpi(appContext);
    }

    private static int getDisplayH() {
        return DeviceUtils.getDisplayHeight(appContext);
    }

    private static int getDisplayW() {
        return DeviceUtils.getDisplayWidth(appContext);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return DeviceUtils.getTimezone();
    }

    private static String getRom() {
        // The ROM name and version are joined by a single space.
        return RomUtils.getName() + ' ' + RomUtils.getVersion();
    }

    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return NetworkUtils.getNetType(appContext);
    }

    /**
     * Opened on first use by each preference method below; it needs appContext from init.
     */
    private static SharedPreferences prefs;

    private static String getGlobalId() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // Returns "" when no global id has been stored yet.
        return prefs.getString("ks_global_id", "");
    }

    public static void setGlobalId(String globalId) {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs.edit().putString("ks_global_id", globalId).apply();
    }

    public static void markRegisterSuccess() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean("ks_register_success", true).apply();
    }

    public static boolean isRegisterSuccess() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("ks_register_success", false);
    }

    /**
     * With no stored global id, the first call only records the current time and returns false.
     * Later calls return true once at least 259,200,000 ms (three days) have passed. For example,
     * a last stamp at T gives false at T+2 days and true at T+3 days.
     */
    public static boolean isGlobalIdRequestDue() {
        String globalId = getGlobalId();
        if (!TextUtils.isEmpty(globalId)) {
            return false;
        }

        if (prefs == null) {
            prefs = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        long lastRequestTime = prefs.getLong("ks_register_get_global_id_time", 0);
        long currentTime = System.currentTimeMillis();
        if (lastRequestTime == 0) {
            prefs.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
            return false;
        }
        // retry at most once every three days
        if ((currentTime - lastRequestTime) < 3 * 24 * 60 * 60 * 1000L) {
            return false;
        }
        // The time is stamped before true is returned, so a request that then fails still has to
        // wait another three days.
        prefs.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
        return true;
    }

}
