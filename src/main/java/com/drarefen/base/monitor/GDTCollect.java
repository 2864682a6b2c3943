/*
 * Forwards events to GDTAction using the ID and key from Distribute. initMonitor must run first;
 * after that, registration, each resume and client-side payments are reported as named actions,
 * while login, pause, exit and order IDs are ignored.
 */
package com.drarefen.base.monitor;

import android.content.Context;

import com.drarefen.base.common.utils.misc.FLogger;
import com.qq.gdt.action.GDTAction;

public class GDTCollect implements MonitorListener{
    private String GDT_TAG = "GDT_data";

    @Override
    public void initMonitor(Context ctx, String channelName, String channelVersion) {
        FLogger.d(GDT_TAG, "广点通开始初始化");

        String gdt_user_action_set_id = Distribute.getInstance().getGdt_user_action_set_id();
        String gdt_app_secret_key = Distribute.getInstance().getGdt_app_secret_key();

        // The application context is passed rather than whatever context the caller supplied.
        GDTAction.init(ctx.getApplicationContext(), gdt_user_action_set_id, gdt_app_secret_key);
    }

    @Override
    public void collectLogin(String loginType, String accountId) {
    }

    @Override
    public void collectRegister(String registerType, String accountId) {
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void onResume(Context context) {
        FLogger.d(GDT_TAG, "上报广点通===游戏激活成功");

        // Runs on every resume, not just the first, so START_APP is sent each time the game
        // returns to the foreground.
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onExit(Context context) {

    }

    @Override
    public void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount, boolean sendServer) {
        // Reported only when sendServer is false; TTCollect and KSCollect take the opposite
        // branch, so sendServer decides which SDKs see a given payment.
        if(!sendServer){
            FLogger.d(GDT_TAG,"上报广点通=付费成功");
            GDTAction.logAction("PURCHASE");
        }
    }

    @Override
    public void collectOrderId(Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount) {

    }
}
