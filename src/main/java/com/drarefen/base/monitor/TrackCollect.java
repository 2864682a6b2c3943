/*
 * Relays login, registration, payments, order IDs and exit to the Tracking SDK using the app key
 * from Distribute. initMonitor turns on debug mode and starts the SDK under the fixed channel
 * "_default_"; resume and pause are ignored, and setEvent lets other code send a named custom
 * event directly.
 */
package com.drarefen.base.monitor;

import android.content.Context;

import com.drarefen.base.common.utils.misc.FLogger;
import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;

public class TrackCollect implements MonitorListener {
    protected static String TAG = "bqi_sdk";

    public TrackCollect() {
    }


    private static void setDebug(Boolean debug) {
        // Writes a static field on ReYunConst, so the setting applies to the whole process rather
        // than to one instance.
        ReYunConst.DebugMode = debug;
    }


    /**
     * 热云自定义事件
     *
     * @param eventName 事件名
     */
    public static void setEvent(String eventName) {
        FLogger.d(TAG, "热云发送用户自定义事件====eventName====：" + eventName);
        Tracking.setEvent(eventName);
    }

    @Override
    public void initMonitor(Context ctx, String channelName, String channelVersion) {
        setDebug(true);

        String naf_track_appkey = Distribute.getInstance().getNaf_track_appkey();
        FLogger.d(TAG, naf_track_appkey);

        // The channel argument is "_default_", regardless of the channelName passed in.
        Tracking.initWithKeyAndChannelId(
                ctx,
                naf_track_appkey,
                "_default_"
        );
    }

    @Override
    public void collectLogin(String loginType, String accountId) {
        FLogger.d(TAG, "热云发送用户登陆数据====accountId====：" + accountId);
        Tracking.setLoginSuccessBusiness(accountId);
    }

    @Override
    public void collectRegister(String registerType, String accountId) {
        FLogger.d(TAG, "热云发送用户注册数据====accountId====：" + accountId);
        Tracking.setRegisterWithAccountID(accountId);
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onExit(Context context) {
        FLogger.d(TAG, "热云上报退出SDK事件");
        // The only collector here that acts on exit; the others leave onExit empty.
        Tracking.exitSdk();
    }

    @Override
    public void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount, boolean sendServer) {
        // Only client-side payments are reported; the channel argument is used as the transaction
        // ID, as its log label shows.
        if(!sendServer){
            FLogger.d(TAG, "热云统计用户充值成功数据====transactionId====：" + channel + "====currencyAmount:=====" + currencyAmount);
            Tracking.setPayment(channel, productUnit, paymentType, currencyAmount);
        }
    }

    @Override
    public void collectOrderId(Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount) {
        FLogger.d(TAG, "热云上报订单数据====transactionId====：" + orderId + "====currencyAmount:=====" + orderAmount);
        // Unlike collectPay, order IDs are forwarded with no condition.
        Tracking.setOrder(orderId, displayCurrency, orderAmount);
    }

}
