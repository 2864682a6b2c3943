/*
 * Lazily builds one shared holder of SDK identifiers read by key from the app's manifest meta-data
 * through ManifestUtil, using the context taken from BQiSdk. Integer meta values are turned into
 * strings as they are read, so every getter returns a String. All values are loaded once, in the
 * constructor. Afterwards only the package id, plan id and pfname can be replaced, through
 * setters, and because the instance is shared every caller sees the change.
 */
package com.drarefen.base.common.abs;

import android.content.Context;

import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.shell.proxy.BQiSdk;

public class CommonParams {

    /**
     * Fetched when the class is initialised; if BQiSdk has no context yet this is null, and the
     * constructor asks again.
     */
    private static Context context = BQiSdk.getInstance().getContext();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private volatile static CommonParams instance;
    private String naf_game_id;
    private String naf_game_name;
    private String naf_package_id;
    private String naf_pf_gameid;
    private String naf_pf_key;
    private String naf_app_id;
    private String naf_appkey;
    public static final String SDK_VERSION = "2.1";
    public static final int SDK_VERSION_INT = 2;
    private String tf_pfname;
    private String tf_planId;

    public static CommonParams getInstance(){
        if (instance == null){
            synchronized (CommonParams.class){
                // The second check inside the lock stops two threads that both saw null from each
                // constructing an instance.
                if (instance == null){
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }
    private CommonParams (){
        if (context == null){
            context = BQiSdk.getInstance().getContext();
        }
        // Concatenating with "" turns the int into text, for example 1001 becomes "1001".
        naf_game_id = ManifestUtil.getMetaInt(context,"bqi_game_id")+"";
        naf_game_name = ManifestUtil.getMetaString(context,"bqi_game_name");
        naf_package_id = ManifestUtil.getMetaInt(context,"bqi_package_id")+"";
        naf_pf_gameid = ManifestUtil.getMetaInt(context,"bqi_pf_gameid")+"";
        naf_pf_key = ManifestUtil.getMetaString(context,"bqi_pf_key");
        naf_app_id = ManifestUtil.getMetaString(context,"bqi_app_id");
        naf_appkey = ManifestUtil.getMetaString(context,"bqi_app_key");
        tf_pfname = ManifestUtil.getMetaString(context,"bqi_tf_pfname");
        tf_planId = ManifestUtil.getMetaInt(context,"bqi_tf_planId")+"";
    }


    public String getNafGameId() {
        return naf_game_id;
    }
    public String getNafGameName() {
        return naf_game_name;
    }
    public String getNafPackageId() {
        return naf_package_id;
    }
    /**
     * Overrides the manifest value for every later reader of the shared instance.
     */
    public void setNaf_package_id(String naf_package_id){
        this.naf_package_id = naf_package_id;
    }
    public String getNafPfGameId() {
        return naf_pf_gameid;
    }
    public String getNafPfKey() {
        return naf_pf_key;
    }
    public String getNafAppId() {
        return naf_app_id;
    }
    public String getNafAppKey() {
        return naf_appkey;
    }
    public void setTf_planId(String tf_planId) {
        this.tf_planId = tf_planId;
    }
    public void setTf_pfname(String tf_pfname) {
        this.tf_pfname = tf_pfname;
    }
    public String getTf_planId() {
        return tf_planId;
    }
    public String getTf_pfname() {
        return tf_pfname;
    }

    @Override
    public String toString() {
        // The tf_pfname and tf_planId fields are left out, and the game id is labelled
        // bqi_game_id.
        return "CommonParams{" +
                "bqi_game_id='" + naf_game_id + '\'' +
                ", naf_game_name='" + naf_game_name + '\'' +
                ", naf_package_id='" + naf_package_id + '\'' +
                ", naf_pf_gameid='" + naf_pf_gameid + '\'' +
                ", naf_pf_key='" + naf_pf_key + '\'' +
                ", naf_app_id='" + naf_app_id + '\'' +
                ", naf_appkey='" + naf_appkey + '\'' +
                '}';
    }



}
