/*
 * Callback contract that MonitorManage relays to every collector it loads; implementations are
 * created by reflection, so each needs a public no-argument constructor.
 */
package com.drarefen.base.monitor;

import android.content.Context;

/**
 * In collectPay, sendServer splits reporting: TTCollect and KSCollect act only when it is true,
 * GDTCollect and TrackCollect only when it is false.
 */
public interface MonitorListener {
    // 初始化监听
    void initMonitor(Context ctx, String channelName, String channelVersion);

    // 用户登录监听
    void collectLogin(String loginType, String accountId);

    // 注册监听
    void collectRegister(String registerType, String accountId);

    // Activity 处于前台
    void onResume(Context context);

    // Activity 退出前台
    void onPause(Context context);

    // 游戏退出
    void onExit(Context context);

    //充值监听
    void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount, boolean sendServer);

    // 上报订单id，服务器从我司获取订单号后上传SDK
    void collectOrderId(Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount);
}
