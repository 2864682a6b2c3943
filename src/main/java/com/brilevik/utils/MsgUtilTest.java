package com.brilevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class MsgUtilTest {

    public static final String USERFILE = "usermsg";

    public static boolean saveMobileNumberBindUserCount(Context context, String mobile){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        String allusers = getMobileNumberBindUserCount(context);
        System.out.println("allusers : " + allusers);
        StringBuilder sb = new StringBuilder();
        sb.append(allusers);
        sb.append(mobile);
        sb.append("&");
        editor.putString("mobile_bind_users", sb.toString());
        return editor.commit();
    }

    public static String getMobileNumberBindUserCount(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("mobile_bind_users", null);
        if(result != null){
            return result;
        }
        result = getGIdFromXml(context, "mobile_bind_users");
        return result != null ? result : "";
    }

    public static boolean saveMobileNumberBindUserCut(Context context, String mobile){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        ArrayList<String> alluser = new ArrayList<String>();
        String allusers = getMobileNumberBindUserCount(context);
        System.out.println("allusers : " + allusers);
        StringBuilder sb = new StringBuilder();

        if(allusers.contains(mobile)){
            String[] allUsers = allusers.split("&");
            for(int i = 0 ; i < allUsers.length ; i++){
                if(!allUsers[i].equals(mobile)){
                    alluser.add(allUsers[i]);
                }
            }

            if(alluser.size() != 0){
                for(int i = 0 ; i < alluser.size() ; i++){
                    sb.append(alluser.get(i));
                    sb.append("&");
                }
            }
        } else {
            sb.append(allusers);
        }

        System.out.println("cut = allusers : " + sb.toString());

        editor.putString("mobile_bind_users", sb.toString());
        return editor.commit();
    }

    public static String getMobileNumberBindUserCut(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("mobile_bind_users", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "mobile_bind_users");
    }


    public static boolean isSaveUserMsg(Context context, int isSave){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("savepic", isSave);
        return editor.commit();
    }

    public static int getisSaveUserMsg(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("savepic", 0);
        if(userMsg.contains("savepic")){
            return result;
        }
        return getIndexFromXml(context, "savepic");
    }

    public static boolean saveMobileNumberBindUser(Context context, String mobile){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("mobile_number_bind_user", mobile);
        return editor.commit();
    }

    public static String getMobileNumberBindUser(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("mobile_number_bind_user", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "mobile_number_bind_user");
    }

    public static boolean saveMobileNumber(Context context, String mobile){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("mobile_number", mobile);
        return editor.commit();
    }

    public static String getMobileNumber(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("mobile_number", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "mobile_number");
    }



    public static boolean saveUserDeviceId(Context context, String deviceid){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("deviceid", deviceid);
        return editor.commit();
    }

    public static String getUserDeviceId(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("deviceid", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "deviceid");
    }

    public static boolean saveUserSessionId(Context context, int sessionid){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("sessionid", sessionid);
        return editor.commit();
    }

    public static int getSessionId(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("sessionid", 0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context, "sessionid");
    }

    public static boolean saveGUser(Context context, String user){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("guser", user);
        return editor.commit();
    }

    public static boolean saveGPassword(Context context, String pwd){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("gpwd", MsgUtil.sealPassword(pwd));
        return editor.commit();
    }

    public static boolean saveUser(Context context, String user){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("user", user);
        return editor.commit();
    }

    public static boolean savePassword(Context context, String pwd){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("pwd", MsgUtil.sealPassword(pwd));
        return editor.commit();
    }

    public static String getGUser(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("guser", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "guser");
    }

    public static String getGPassword(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("gpwd", null);
        if(result != null){
            return MsgUtil.openPassword(result);
        }
        return getGIdFromXml(context, "gpwd");
    }

    public static String getUser(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("user", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "user");
    }

    public static String getPassword(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("pwd", null);
        if(result != null){
            return MsgUtil.openPassword(result);
        }
        return getGIdFromXml(context, "pwd");
    }

    protected static String getGIdFromXml(Context context, String string){
        String meta = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                meta =  appInfo.metaData.getString(string);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

    public static boolean saveLoginIndex(Context context, int loignIndex){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("index", loignIndex);
        return editor.commit();
    }

    public static int getLoginIndex(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("index",0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context,"index");
    }

    protected static int getIndexFromXml(Context context, String string){
        int meta = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                meta =  appInfo.metaData.getInt(string);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

    public static boolean saveGameId(Context context, int gameId){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("gameid", gameId);
        return editor.commit();
    }

    public static int getGameId(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("gameid",0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context, "gameid");
    }

    public static boolean savePkgId(Context context, int pkgid){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("pkgid", pkgid);
        return editor.commit();
    }

    public static int getPkgId(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("pkgid",0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context, "pkgid");
    }

    public static boolean saveChannelId(Context context, int channelid){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("channelid", channelid);
        return editor.commit();
    }

    public static int getChlId(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("channelid",0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context, "channelid");
    }

    public static boolean saveMode(Context context, int mode){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("mode", mode);
        return editor.commit();
    }

    public static int getMode(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("mode", 0);
        if(result != 0){
            return result;
        }
        return getIndexFromXml(context, "mode");
    }

    public static boolean saveSignKey(Context context, String signkey){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("signkey", signkey);
        return editor.commit();
    }

    public static String getSignKey(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("signkey", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "signkey");
    }

    public static boolean saveAppId(Context context, String appid){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putString("appid", appid);
        return editor.commit();
    }

    public static String getAppId(Context context){
        String result = "";
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getString("appid", null);
        if(result != null){
            return result;
        }
        return getGIdFromXml(context, "appid");
    }

    public static boolean saveTolabel(Context context, int flag){
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        Editor editor = userMsg.edit();
        editor.putInt("labelling", flag);
        return editor.commit();
    }

    public static int getTolabel(Context context){
        int result = 0;
        SharedPreferences userMsg = context.getSharedPreferences(USERFILE, Context.MODE_PRIVATE);
        result = userMsg.getInt("labelling", 0);
        if(userMsg.contains("labelling")){
            return result;
        }
        return getIndexFromXml(context, "labelling");
    }



}
