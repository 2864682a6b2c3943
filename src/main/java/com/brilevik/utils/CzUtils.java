/*
 * Static device and screen helpers: connectivity checks, Android ID, device identifiers with
 * fallbacks, dp/px conversion, screen sizes, bitmap saving to external storage and package
 * lookups. getImei chooses its source by API level and READ_PHONE_STATE permission. When no
 * hardware value is available, it generates a 15-digit Luhn-valid number with GenerateImei, adds a
 * letter prefix and stores it through KSDKMsgUtil, so later calls return the same value.
 */
package com.brilevik.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.brilevik.tools.KSDKMsgUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CzUtils {
    /**
     * Evaluated once when the class loads; if external storage is not mounted then, the fixed
     * fallback path is used.
     */
    private final static String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//保存到SD卡
    private final static String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";//保存的确切位置
    public static final int REQUEST_READ_PHONE_STATE = 1;

    public CzUtils() {
    }

    /**
     * True only when an active network exists, reports connected, and is in state CONNECTED; any
     * exception counts as not connected.
     */
    public static boolean isConnect(Context context) {
       try {
           ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
           if (conn != null) {
               NetworkInfo infos = conn.getActiveNetworkInfo();
               if (infos != null && infos.isConnected() && infos.getState() == NetworkInfo.State.CONNECTED) {
                   return true;
               }
           }
       }catch (Exception e){

       }

        return false;
    }

    /**
     * Returns "" if reading the setting throws.
     */
    public static String getAndroidId(Context context) {
        String androidid = "";


               try {
                   androidid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
               }catch (Exception e){
               }


        return androidid;
    }

    /**
     * imeiSlot is "imei1" or "imei2"; both slots go through the same fallback chain, but only
     * "imei1" is guaranteed a non-empty result.
     */
    public static String getImei(Context context, String imeiSlot) {
        String imei = "";
        // On Android 10 and later, the value stored by saveOAID is reused, or a new "Q"-prefixed
        // one is made; both slots get this same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (KSDKMsgUtil.getOAID(context) != null && !KSDKMsgUtil.getOAID(context).equals("")) {
                imei = KSDKMsgUtil.getOAID(context);
            } else {
                imei = "Q" + GenerateImei();
                KSDKMsgUtil.saveOAID(context, imei);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With the permission, the slot is read from getImeiAndMeid. Without it, a stored
                // value is reused or a new "N"-prefixed one is saved.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = (String) getImeiAndMeid(context).get(imeiSlot);
                } else if (KSDKMsgUtil.getImei(context) != null && !KSDKMsgUtil.getImei(context).equals("")) {
                    imei = KSDKMsgUtil.getImei(context);
                } else {
                    imei = "N" + GenerateImei();
                    KSDKMsgUtil.saveImei(context, imei);
                }
            } else {
                // Below Android 6 the value always comes from SIM slot 0, whichever slot was asked
                // for.
                imei = getIMEI(context, 0);
            }

            // Values shorter than 15 characters are re-read from slot 0 or 1 by reflection.
            // Generated values are 16 characters (prefix plus 15 digits), so they pass untouched.
            if (imei != null && imei.length() < 15 && imeiSlot.equals("imei1")) {
                imei = getIMEI(context, 0);
            } else if (imei != null && imei.length() < 15 && imeiSlot.equals("imei2")) {
                imei = getIMEI(context, 1);
            }

            // Only imei1 gets this last fallback (stored value, else a new "R"-prefixed one);
            // imei2 can come back empty or null.
            if (imei == null || imei.equals("")) {
                if (imeiSlot.equals("imei1")) {
                    imei = KSDKMsgUtil.getImei(context);
                    if (imei == null || imei.equals("")) {
                        imei = "R" + GenerateImei();
                        KSDKMsgUtil.saveImei(context, imei);
                    }
                }
            }
        }


        return imei;
    }

    /**
     * Calls TelephonyManager.getImei(int) by reflection. Any failure, such as a missing method or
     * missing permission, is printed and leaves "", while a null result from the call is returned
     * as null.
     */
    public static String getIMEI(Context ctx, int slotID) {
        String Imei = "";

        try {
            TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = telephony.getClass();
            Method getImei = telephonyClass.getMethod("getImei", int.class);
            Imei = (String) getImei.invoke(telephony, slotID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Imei;
    }

    @SuppressLint({"MissingPermission"})
    @RequiresApi(
            api = Build.VERSION_CODES.M
    )
    public static Map getImeiAndMeid(Context context) {
        Map map = new HashMap();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // The hidden SystemProperties.get is called by reflection; "" is the default when the
            // property is unset.
            String gsm = (String) method.invoke(null, "ril.gsm.imei", "");
            String meid = (String) method.invoke(null, "ril.cdma.meid", "");
            map.put("meid", meid);
            if (!TextUtils.isEmpty(gsm)) {
                // A comma-separated value such as "A,B" gives imei1 = A and imei2 = B; with a
                // single entry, imei2 comes from getDeviceId(1).
                String[] imeiArray = gsm.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    map.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        map.put("imei2", imeiArray[1]);
                    } else {
                        map.put("imei2", manager.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", manager.getDeviceId(0));
                    map.put("imei2", manager.getDeviceId(1));
                }
            } else {
                map.put("imei1", manager.getDeviceId(0));
                map.put("imei2", manager.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Two random numbers from 1000000 to 9999999 give 14 digits, and a Luhn check digit makes 15.
     */
    public static String GenerateImei() {
        String imei = "";
        int mem0 = 0;
        int mem1 = 0;
        int mem2 = 0;
        imei = imei + ((new Random()).nextInt(9000000) + 1000000);
        imei = imei + ((new Random()).nextInt(9000000) + 1000000);
        char[] imeiChar = imei.toCharArray();

        // Luhn 校验位
        for(int i = 0; i < imeiChar.length; ++i) {
            int mem = Integer.parseInt(imeiChar[i] + "");
            // Digits at even index are summed as they are; digits at odd index are doubled, and
            // the two digits of the product are summed, e.g. 8 becomes 16, which counts as 1+6.
            if (i % 2 == 0) {
                mem0 += mem;
            } else {
                mem = mem * 2;
                mem1 += mem / 10;
                mem2 += mem % 10;
            }
        }

        mem0 = (mem0 + mem1 + mem2) % 10;
        // Check digit = (10 - sum % 10) % 10. For "10000001000000" the sum is 1 + 2 = 3, giving 7
        // and "100000010000007"; a sum of 20 gives 0.
        int mem3 = mem0 == 0 ? mem0 : 10 - mem0;
        imei = imei + mem3;
        return imei;
    }

    public static String getLocalNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when all three permissions are denied; otherwise getLine1Number can
        // still return null or empty.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            String iPhoneNumber = tm.getLine1Number();
            return iPhoneNumber;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest: 10.3 dp at density 2.0
        // gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int)(dpValue * scale + 0.5F);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so the result differs from px2dip when
        // that scale is not 1.
        int bestSize = (int)(pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
        return bestSize;
    }

    public static int getScreenDPI(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = outMetrics.densityDpi;
        return densityDpi;
    }

    public static int setSize(Context context, int size) {
        // Same 320 dpi baseline as the payment dialog: size 100 at 240 dpi gives 100*240/320 = 75,
        // multiplied first to keep integer precision.
        return size * getScreenDPI(context) / 320;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthNew(Activity activity) {
        // Reads the default display through the window manager instead of the resource
        // DisplayMetrics used by getScreenWidth.
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeightNew(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static void GetandSaveCurrentImage(Activity mctx) {
        Display display = mctx.getWindowManager().getDefaultDisplay();
        Bitmap Bmp = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        View decorview = mctx.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // The bitmap made above is replaced by the decor view's drawing cache, which is what gets
        // written.
        Bmp = decorview.getDrawingCache();
        String SavePath = getSDCardPath() + "/CzSDK/ScreenImage";

        try {
            File path = new File(SavePath);
            // Every capture writes to the same file name, overwriting the previous screenshot; the
            // JPEG quality is 90.
            String filepath = SavePath + "/" + "Screen_1.jpg";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                try {
                    Bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                Toast.makeText(mctx, "截屏文件已保存至SDCard/CzSDK/ScreenImage/下", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getSDCardPath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }

        // Null when no storage is mounted.
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        // Null when there is no active network; otherwise a type name such as "WIFI" or "MOBILE".
        return info == null ? null : info.getTypeName();
    }

    public static String getIconFileName(String url) {
        // Takes the text after the last slash and appends ".dat", e.g. "a/b/icon.png" becomes
        // "icon.png.dat". Without a slash, lastIndexOf returns -1, so the whole string is kept.
        return url.substring(url.lastIndexOf("/") + 1) + ".dat";
    }

    public static boolean hasInstallPkg(Context mctx, String pkgName) {
        // A null name is reported as not installed; otherwise the installed list is scanned for an
        // exact package-name match.
        if (pkgName == null) {
            return false;
        } else {
            List<PackageInfo> pkgList = mctx.getPackageManager().getInstalledPackages(0);

            for(int i = 0; i < pkgList.size(); ++i) {
                PackageInfo pI = pkgList.get(i);
                if (pkgName.equals(pI.packageName)) {
                    return true;
                }
            }

            return false;
        }
    }

    public static boolean openApplication(Context mctx, String pkgName) {
        return false;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void saveFile(Bitmap bm, String fileName, String ps) throws IOException {
        // ps is appended directly, so it needs a leading "/": "/avatar" gives SAVE_REAL_PATH +
        // "/avatar".
        String path = SAVE_REAL_PATH + ps;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File myCaptureFile = new File(path, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }

        // The JPEG is written at quality 80, the stream is closed in finally, and IOException
        // propagates to the caller.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }


    /**
     * Used for getIdentifier lookups; returns null and prints the trace if the package manager
     * lookup throws.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
