/*
 * Holds compile-time constants shared by the SDK: signing and app keys, channel, game and package
 * ids, SDK version and platform code, and the step codes that tell login flows apart.
 */
package com.brilevik.utils;

public final class Contants {
    public static final String SIGN_KEY="YOUR_SIGN_KEY";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PKEY = "YOUR_SIGN_KEY";
    public static final int CHANNELID = 150161;
    public static final int GAMEID = 888;
    public static final int PACKAGEID = 1;
    public static final int SDK_VERSION = 2;
    public static final int AND_PLATFORM = 2;
    /**
     * Step codes 0 to 5 are distinct, so a flow can be selected by switching on them.
     */
    public static final int LOGIN_WHICHSTEPS_NORMAL=0;//正常的登录
    public static final int LOGIN_WHICHSTEPS_CHANGE=1;//切換的登录
    public static final int LOGIN_WHICHSTEPS_UNBIND=2;//解綁跳轉
    public static final int LOGIN_WHICHSTEPS_FIND=3;//找回密码
    public static final int LOGIN_WHICHSTEPS_BIND=4;//绑定手机
    public static final int LOGIN_WHICHSTEPS_REGISTER=5;//进入注册
}
