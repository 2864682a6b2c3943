/*
 * Holds the app IDs and keys that the collector classes read, loaded once when the singleton is
 * built. Most values are looked up first in SpUtils storage and, when that string is empty, taken
 * from manifest meta-data, so a stored value overrides the manifest. GDTCollect, KSCollect,
 * TTCollect and TrackCollect read the getters in their initMonitor, and TTCollect sets the init
 * flag here once its setup finishes.
 */
package com.drarefen.base.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.monitor.utils.SpUtils;
import com.drarefen.base.shell.proxy.BQiSdk;

public class Distribute {
    private static volatile Distribute instance = null;
    /**
     * Read once, when this class is first initialized, so BQiSdk must already hold a context by
     * then; a later change to that context is not seen here.
     */
    private static Context context = BQiSdk.getInstance().getContext();



    private String tt_app_id;
    private String tt_app_name;
    /**
     * Stays false until TTCollect.initMonitor sets it after AppLog.init returns.
     */
    private boolean is_tt_initSuc = false; //头条CK初始化是否结束

    private String naf_track_appkey;         //热云track的appkey

    private String gdt_user_action_set_id;   //广点通Appk用户ID
    private String gdt_app_secret_key;       //广点通Appk密钥

    private String ks_app_name;              //快手 app_name
    private String ks_app_id;                //快手 app_id

    /**
     * True only when both values are non-null and non-empty.
     */
    public boolean processParamTT() {
        if (tt_app_id == null || tt_app_name == null || tt_app_id.equals("") || tt_app_name.equals(""))
            return false;
        else
            return true;
    }

    /**
     * Unlike processParamTT, empty strings pass here, and the device must run API level 29 (Q) or
     * higher.
     */
    public boolean processParamTTN() {
        if (tt_app_id == null || tt_app_name == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return false;
        else
            return true;
    }

    /**
     * Only a null check, so an empty key counts as present.
     */
    public boolean processParamTrack() {
        if (naf_track_appkey == null)
            return false;
        else
            return true;
    }


    public String getNaf_track_appkey() {
        return naf_track_appkey;
    }

    public String getTt_app_name() {
        return tt_app_name;
    }

    public String getTt_app_id() {
        return tt_app_id;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static Distribute getInstance() {
        if (instance == null) {
            synchronized (Distribute.class) {
                if (instance == null) {
                    instance = new Distribute();
                }
            }
        }
        return instance;
    }

    public Distribute() {
        try {
            // Numeric meta-data is turned into text by appending "", so a manifest int of 12345
            // becomes "12345".
            tt_app_id = TextUtils.isEmpty(SpUtils.getStringValue(context, "tt_app_id")) ? ManifestUtil.getMetaInt(context, "tt_app_id") + "" : SpUtils.getStringValue(context, "tt_app_id");
            tt_app_name = TextUtils.isEmpty(SpUtils.getStringValue(context, "tt_app_name")) ? ManifestUtil.getMetaString(context, "tt_app_name") : SpUtils.getStringValue(context, "tt_app_name");

            // Unlike the other values, this key comes only from the manifest and has no stored
            // override.
            naf_track_appkey = ManifestUtil.getMetaString(context, "bqi_track_appkey");

            gdt_user_action_set_id = TextUtils.isEmpty(SpUtils.getStringValue(context, "gdt_user_action_set_id")) ? ManifestUtil.getMetaInt(context, "gdt_user_action_set_id") + "" : SpUtils.getStringValue(context, "gdt_user_action_set_id");
            gdt_app_secret_key = TextUtils.isEmpty(SpUtils.getStringValue(context, "gdt_app_secret_key")) ? ManifestUtil.getMetaString(context, "gdt_app_secret_key") : SpUtils.getStringValue(context, "gdt_app_secret_key");

            ks_app_name = TextUtils.isEmpty(SpUtils.getStringValue(context, "kuaishou_app_name")) ? ManifestUtil.getMetaString(context, "kuaishou_app_name") : SpUtils.getStringValue(context, "kuaishou_app_name");
            ks_app_id = TextUtils.isEmpty(SpUtils.getStringValue(context, "kuaishou_app_id")) ? ManifestUtil.getMetaInt(context, "kuaishou_app_id")+ "" : SpUtils.getStringValue(context, "kuaishou_app_id") ;
        } catch (Exception e) {
            // An exception at any step skips the remaining assignments, leaving those fields null
            // for the getters.
            e.printStackTrace();
        }
    }

    public boolean isIs_tt_initSuc() {
        return is_tt_initSuc;
    }

    public void setIs_tt_initSuc(boolean is_tt_initSuc) {
        this.is_tt_initSuc = is_tt_initSuc;
    }

    public String getGdt_user_action_set_id() {
        return gdt_user_action_set_id;
    }

    public String getGdt_app_secret_key() {
        return gdt_app_secret_key;
    }

    public String getKs_app_name() {
        return ks_app_name;
    }

    public String getKs_app_id() {
        return ks_app_id;
    }
}
