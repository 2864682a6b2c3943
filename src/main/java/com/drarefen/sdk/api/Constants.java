/*
 * Holds the SDK's shared compile-time values: HTTPS endpoints, a file path, an interval, key
 * strings, version labels and integer operation codes. Each field is a static final primitive or
 * String literal, so Java inlines it into every class that reads it, and changing a value needs
 * those classes recompiled too.
 */
package com.drarefen.sdk.api;

public class Constants {
    public static final String BASIC_GAMECENTER_URL = "https://platform-api.gamesdk.example/";

    public static final String LOG_SEND_URL = "https://platform-log.gamesdk.example";

    /**
     * Both remote addresses name static JSON files rather than endpoints with paths appended.
     */
    public static final String RED_DOT_UPDATE_URL = "https://files.gamesdk.example/qxsdk/qx_update.json";
    public static final String ACCOUNT_NOTICE_UPDATE_URL = "https://files.gamesdk.example/yisdk/mjsdk_conf.json";
    /**
     * The trailing '?' lets callers append the query string directly, as in QX_URL_H5ORDER +
     * "a=1&b=2".
     */
    public static final String QX_URL_H5ORDER = "https://pay.gameportal.example/v1/pay?";

    public static final String QX__URL_DAQIAN_H5 = "https://notify-api.gamesdk.example/daqian_notify.php";

    public static final String ACCOUNT_PASSWORD_FILE = "/Android/data/bqi/ZM.DAT";


    public static final long CLICK_INTER = 1000;

    public static final String FROM_PAGE = "from_page";
    public static final String SP_FLOAT_CONFIG_URL = "float_config_url";
    public static final int HTTP_RESULT_CODE = 0;
    public static final String SDK_VERSION = "2.3";
    public static final String SDK_NAME = "daqian";

    /**
     * Ends with '/', so a file name concatenates straight on: ASSETS_RES_PATH + "x.png" gives
     * "bqi_res/x.png".
     */
    public static final String ASSETS_RES_PATH = "bqi_res/";

    /**
     * The operation codes run 1 to 29 with no gaps or repeats; give a new one 30, since two
     * constants with equal values in one switch fail to compile as duplicate case labels.
     */
    public static final int OPERATE_SWITCH_ACCOUNT = 1;
    public static final int OPERATE_JUMP_PHONE_LOGIN = 2;
    public static final int OPERATE_SELECT_ACCOUNT = 3;
    public static final int OPERATE_JUMP_FORGET_PASSWORD = 4;
    public static final int OPERATE_ACCOUNT_LOGIN = 5;
    public static final int OPERATE_JUMP_ACCOUNT_REGISTER = 6;
    public static final int OPERATE_HELP = 7;
    public static final int OPERATE_JUMP_PHONE_REGISTER = 8;
    public static final int OPERATE_DECLARE_REGISTER_AGREEMENT = 9;
    public static final int OPERATE_ACCOUNT_REGISTER = 10;
    public static final int OPERATE_JUMP_ACCOUNT_LOGIN = 11;
    public static final int OPERATE_GET_CODE = 12;
    public static final int OPERATE_PHONE_LOGIN = 13;
    public static final int OPERATE_PHONE_REGISTER = 14;
    public static final int OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER = 15;
    public static final int OPERATE_JUMP_PHONE_REAL_NAME_REGISTER = 16;
    public static final int OPERATE_ACCOUNT_REAL_NAME_REGISTER = 17;
    public static final int OPERATE_PHONE_REAL_NAME_REGISTER = 18;
    public static final int OPERATE_JUMP_REAL_NAME_ADD_REGISTER = 19;
    public static final int OPERATE_JUMP_REAL_NAME_ADD_LOGIN = 20;
    //实名添加
    public static final int OPERATE_REAL_NAME_ADD = 21;
    //控制登录之后的通知弹框
    public static final int OPERATE_SHOW_LOGIN_NOTICE = 22;
    //登录弹窗内实名制的控制显示
    public static final int OPERATE_SHOW_LOGIN_REAL_NAME = 23;
    public static final int OPERATE_JUMP_ACCOUNT_FAST_REGISTER = 24;
    public static final int OPERATE_ACCOUNT_FAST_REGISTER = 25;
    public static final int OPERATE_SHOW_REGISTER_REAL_NAME = 26;
    public static final int OPERATE_SHOW_LOGIN_CHECK = 27;
    public static final int OPERATE_JUMP_BIND_PHONE_ADD = 28;
    public static final int OPERATE_BIND_PHONE_ADD = 29;
    /**
     * Shares the value 3 with OPERATE_SELECT_ACCOUNT, so it must not be tested in the same switch
     * as the operation codes.
     */
    public static final int SDK_PAG_Code = 3;
    public static final String SDK_PAG = "cn.bqi.charge.widget";
    public static final String SDK_PAG_Name = "bqi_charge_v1.0.apk";
}
