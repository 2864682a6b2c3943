/*
 * Holds one process-wide set of device identifiers for request headers. getInstance creates it
 * once and fills it on the first call that brings a non-null context; later calls return it
 * unchanged. load stores a random UUID in preferences and hashes it with the Android ID into utma.
 * It also reads screen size, ABIs, emulator and root flags, MAC and SIM details, logging and
 * skipping failures. The OAID arrives later through setOAID.
 */
package com.drarefen.base.common.utils.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.drarefen.base.common.utils.EmulatorCheck;
import com.drarefen.base.common.utils.encode.MD5Provider;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备指纹信息, 上报给服务器的请求头使用
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class PhoneInfo {
    // volatile so the double-checked creation in getInstance publishes a fully built object.
    private static volatile PhoneInfo instance;
    private static String oaid = "";

    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String androidVersion = Build.VERSION.RELEASE;
    public static String serial = Build.SERIAL;
    public static String android_Id = "";

    // Null until load runs, which getNetWorkType treats as not loaded.
    private Context context;
    public String mac = "";
    public String deviceInfo = "";
    public String utma = "";
    public String resolution = "";
    public String isEmulator = "0";
    public String isRoot = "0";
    public String serialNumber = "";
    public String IMSI = "";
    public String operatCodeStr = "";
    public String uuidstr = "";
    public String abi = "";
    public String IMEI = "";
    public String OAID = "";
    public String lang = Locale.getDefault().getLanguage();
    public int androidLevel = Build.VERSION.SDK_INT;

    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneInfo.class) {
                if (instance == null) {
                    instance = new PhoneInfo();
                }
            }
        }
        // Fields keep their defaults until a call passes a context. Only the application context
        // is kept, so no activity is held.
        if (instance.context == null && context != null) {
            instance.load(context.getApplicationContext());
        }
        return instance;
    }

    private void load(Context ctx) {
        context = ctx;
        android_Id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = ctx.getSharedPreferences("bqi_phone_info", Context.MODE_PRIVATE);
        uuidstr = sp.getString("uuid", "");
        // The UUID is saved on first run, so utma stays the same across launches until app data is
        // cleared.
        if (uuidstr.isEmpty()) {
            uuidstr = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuidstr).apply();
        }
        // Must follow the Android ID and UUID reads, since generateUtma concatenates both.
        utma = generateUtma();
        deviceInfo = utma;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, e.g. "1080*2340" in portrait.
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        abi = String.join(",", Build.SUPPORTED_ABIS);
        isEmulator = (EmulatorCheck.pingQemu() > 0 || EmulatorCheck.checkStaticBin()) ? "1" : "0";
        isRoot = DevicesUtils.isSu() ? "1" : "0";
        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            operatCodeStr = tm.getSimOperator();
            // Read below API 29 only; from 29 on these stay empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                IMEI = tm.getDeviceId();
                IMSI = tm.getSubscriberId();
                serialNumber = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            // Fields after the failing call keep their earlier values.
            FLogger.e("bqi_sdk", "读取电话信息失败: " + e.getMessage());
        }
    }

    public static String getOAID() {
        return oaid;
    }

    public void setOAID(String value) {
        oaid = value == null ? "" : value;
        OAID = oaid;
    }

    public String getImei() {
        // getDeviceId can return null, which is mapped to "".
        return IMEI == null ? "" : IMEI;
    }

    /**
     * 设备唯一标识: android_id 与本机 uuid 的 md5
     */
    public String generateUtma() {
        // Concatenates the two strings before hashing; a null Android ID becomes the text "null",
        // e.g. null and "abc" hash "nullabc".
        return MD5Provider.md5string(android_Id + uuidstr);
    }

    public String getNetWorkType() {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi gives "wifi", other types give their subtype name such as "LTE", no connection
        // gives "none", and an unloaded instance gives "".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }

    /**
     * 有定位权限时返回最近一次的网络定位 "纬度,经度", 否则为空
     */
    public String getLocation() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (Exception e) {
            // A missing permission, no location service or a null context before load all end
            // here.
            return "";
        }
    }
}
