/*
 * Integer codes for SDK callbacks. CATEGORY values 0–6 name the operation, and ERR values report
 * the outcome. The two ranges do not overlap, so a single int can carry either kind of code
 * without ambiguity.
 */
package com.drarefen.base.shell.callback;

/**
 * 所有方法回调code
 */
public class ResultCode {
    //初始化
    public static final int CATEGORY_INIT = 0;
    //登录
    public static final int CATEGORY_LOGIN = 1;
    //注销
    public static final int CATEGORY_LOGOUT = 2;
    //支付
    public static final int CATEGORY_PAY = 3;
    //退出游戏
    public static final int CATEGORY_EXIT = 4;
    //成人申请
    public static final int CATEGORY_ADULT_STATUS = 5;
    //在线时长
    public static final int CATEGORY_ONLINE_STATUS = 6;

    //出错参数
    public static final int ERR_UNKNOWN = 999;
    /**
     * 101–106 mark a failure of a specific operation, and 999 covers anything unclassified.
     */
    public static final int ERR_SDK_INIT_FAILED = 101;
    public static final int ERR_SDK_LOGIN_FAILD = 102;
    public static final int ERR_PAY_FAILED = 103;
    public static final int ERR_PAY_USER_CANCELED = 104;
    public static final int ERR_SDK_ADULT_FAILED = 105;
    public static final int ERR_SDK_ONLINE_FAILED = 106;
    /**
     * The 2xx codes separate two ways an exit can end.
     */
    public static final int ERR_EXIT_GAME_SELF = 201;
    public static final int ERR_EXIT_SDK_FINISH = 202;
}
