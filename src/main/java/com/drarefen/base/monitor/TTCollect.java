/*
 * Sends events to AppLog and GameReportHelper and, like KSCollect, posts its own log record for
 * init, registration and server-side payments, here with pf_name "toutiao". initMonitor builds the
 * AppLog config from the app ID in Distribute and sets Distribute's init flag once AppLog.init
 * returns; the channel name and version it stores feed every later tfLog call. Login only records
 * the user ID for later records. The static helpers at the end call GameReportHelper directly,
 * outside MonitorManage.
 */
package com.drarefen.base.monitor;

import android.content.Context;
import android.util.Log;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.bean.LogStatus;
import com.drarefen.base.common.utils.misc.PhoneInfo;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 采集头条的数据
 */
public class TTCollect implements MonitorListener {
    protected static String TAG = "TTN";

    private String channelName ="";
    private String channelVersion ="";
    private String userId = "";

    /**
     * 设置头条sdk user unique Id 非游戏用户ID，新版头条SDK必要采集数据
     *
     * @param ctx 上下文
     */
    public static void userUniqueID(Context ctx) {
        String utma = PhoneInfo.getInstance(ctx).generateUtma();
        AppLog.setUserUniqueID(utma);
        Log.d("bqi_sdk", "新版头条设置唯一标识====utma====：" + utma);
    }

    @Override
    public void initMonitor(Context ctx, String channelName, String channelVersion) {
        this.channelName = channelName;
        this.channelVersion = channelVersion;

        // The app ID comes from Distribute and may be the string form of a manifest int; the
        // channel is fixed to "bqi".
        InitConfig config = new InitConfig(Distribute.getInstance().getTt_app_id(), "bqi");
        //配置基础初始化参数
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(true);

        AppLog.init(ctx, config);

        Log.d("bqi_sdk", "新版头条发送用户初始化数据====context====：" + ctx);
        tfLog(this.channelName,this.channelVersion,userId,1);
        // Reached only if init and the thread start did not throw, so Distribute.isIs_tt_initSuc
        // reads true only after AppLog.init has returned.
        Distribute.getInstance().setIs_tt_initSuc(true);
    }

    @Override
    public void collectLogin(String loginType, String userId) {
        // No event is sent to AppLog on login; the ID is only kept for the next tfLog record.
        this.userId = userId;
        Log.d("bqi_sdk", "新版头条发送用户登录数据====loginType====：" + loginType);
    }

    @Override
    public void collectRegister(String registerType, String userId) {
        this.userId = userId;
        GameReportHelper.onEventRegister(registerType, true);
        Log.d("bqi_sdk", "新版头条发送用户注册数据====registerType====：" + registerType);
        // The parameter userId shadows the field, but both hold the same value after the
        // assignment above.
        tfLog(this.channelName,this.channelVersion,userId,2);
    }

    @Override
    public void onResume(Context context) {
        Log.d("bqi_sdk", "新版头条发送用户onResume数据====context====：" + context);
    }

    @Override
    public void onPause(Context context) {
        Log.d("bqi_sdk", "新版头条发送用户onPause数据====context====：" + context);
    }

    @Override
    public void onExit(Context context) {

    }

    @Override
    public void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount, boolean sendServer) {
        if(sendServer){
            // The amount is cast to int, which truncates toward zero: 6.99 becomes 6 and 0.5
            // becomes 0.
            GameReportHelper.onEventPurchase(productId,productName,category,productNum,productUnit,paymentType,true, (int) currencyAmount);
            Log.d("bqi_sdk", "新版头条发送用户支付数据====");
            tfLog(this.channelName,this.channelVersion,userId,3);
        }
    }

    @Override
    public void collectOrderId(Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount) {

    }


    /**
     * Same log post as KSCollect.tfLog apart from pf_name; a new thread is started for every call
     * and the LogStatus result is not read here.
     */
    public static void tfLog(String channel,String version,String user_id,int type) {
        new Thread() {
            @Override
            public void run() {
                Map params = new HashMap();
                params.put("user_id", user_id);
                params.put("type", type + "");
                params.put("pf_name", "toutiao");
                CommonApiUtil.postNafCommonApi(channel, version, CommonApis.BASIC_URL_LOG, params, LogStatus.class);
            }
        }.start();
    }

    /////////////////////////////////// 备用APP内行为事件//////////////////////////////////////
    /**
     * 账号关联社交媒体账户行为
     */
    public static void bindSocialMediaAccount() {
        // These static helpers send fixed arguments such as empty strings, 0 and true rather than
        // caller data, and use no instance state.
        GameReportHelper.onEventAccessAccount("", true);
    }

    /**
     * 绑定用户付款渠道
     */
    public static void addPaymentChannel() {
        GameReportHelper.onEventAccessPaymentChannel("", true);
    }

    /**
     * 添加用户进入购物车事件
     */
    public static void addCart() {
        GameReportHelper.onEventAddCart("", "", "", 0, true);
    }

    /**
     * 添加/移除收藏行为
     */
    public static void addToFavorite() {
        GameReportHelper.onEventAddToFavorite("", "", "", 0,true);
    }

    /**
     * 付费的结账行为
     */
    public static void checkOut() {
        GameReportHelper.onEventCheckOut("", "", "", 0, true, "", "", true,0);
    }

    /**
     * 创建游戏角色行为
     */
    public static void createGameRole() {
        GameReportHelper.onEventCreateGameRole("");
    }

    /**
     * 游戏中登陆行为
     */
    public static void login() {
        GameReportHelper.onEventLogin("", true);
    }

    /**
     * 升级游戏角色行为
     */
    public static void updateLevel() {
        // The level sent is the fixed value 99.
        GameReportHelper.onEventUpdateLevel(99);
    }

    /**
     * 完成任务行为
     */
    public static void finishQuest() {
        GameReportHelper.onEventQuest("", "", "", 0, true, "");
    }

    /**
     * 查看物品详情的浏览行为
     */
    public static void viewContent() {
        GameReportHelper.onEventViewContent("", "", "");
    }

}
