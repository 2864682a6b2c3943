/*
 * Forwards events to TurboAgent and also posts its own log record to the server for init,
 * registration and server-side payments. initMonitor stores the channel name and version that
 * later tfLog calls reuse, and collectLogin only remembers the account so the next record carries
 * it. The type field is 1 for init, 2 for register and 3 for payment.
 */
package com.drarefen.base.monitor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.bean.LogStatus;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.HashMap;
import java.util.Map;

public class KSCollect implements MonitorListener{


    private String channelName ="";
    private String channelVersion ="";
    /**
     * Starts empty, so if initMonitor runs before any login, its record carries an empty user_id.
     */
    private String userId = "";

    @Override
    public void initMonitor(Context ctx, String channelName, String channelVersion) {
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        // The channel is fixed to "bqi" and debug output is on, whatever channelName the caller
        // passes.
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(ctx).
                setAppId(Distribute.getInstance().getKs_app_id()).
                setAppName(Distribute.getInstance().getKs_app_name()).
                setAppChannel("bqi").
                setEnableDebug(true).build());

        tfLog(this.channelName,this.channelVersion,userId,1);
        Log.d("bqi_sdk", "initMonitor====");
    }

    @Override
    public void collectLogin(String loginType, String accountId) {
        userId = accountId;
    }

    @Override
    public void collectRegister(String registerType, String accountId) {
        userId = accountId;
        TurboAgent.onRegister();
        tfLog(this.channelName,this.channelVersion,userId,2);
        Log.d("bqi_sdk", "collectRegister====");
    }

    @Override
    public void onResume(Context context) {
        try {
            // The cast needs an Activity; any other Context throws ClassCastException, which is
            // caught and logged, so that resume is not reported.
            TurboAgent.onPageResume((Activity) context);
        } catch (Exception e) {
            Log.e("bqi_sdk", e.getMessage());
        }
    }

    @Override
    public void onPause(Context context) {
        try {
            TurboAgent.onPagePause((Activity) context);
        } catch (Exception e) {
            Log.e("bqi_sdk", e.getMessage());
        }
    }

    @Override
    public void onExit(Context context) {

    }

    @Override
    public void collectPay(Context context, String productId, String productName, String category, int productNum, String channel, String productUnit, String paymentType, float currencyAmount,  boolean sendServer) {
        // Only server-side payments reach TurboAgent and the log; GDTCollect and TrackCollect
        // handle the other case.
        if(sendServer){
            try {
                TurboAgent.onPay(currencyAmount);
                tfLog(this.channelName,this.channelVersion,userId,3);
            } catch (Exception e) {
                Log.e("bqi_sdk collectPay", e.getMessage());
            }
        }
        Log.d("bqi_sdk", "collectPay====");
    }

    @Override
    public void collectOrderId(Context context, String orderId, String orderBase64, String displayCurrency, float orderAmount) {
        Log.d("bqi_sdk", "collectOrderId====");
    }


    /**
     * Starts a new thread per call so the network post stays off the caller's thread; the
     * LogStatus result is not read here.
     */
    public static void tfLog(String channel,String version,String user_id,int type) {
        new Thread() {
            @Override
            public void run() {
                Map params = new HashMap();
                params.put("user_id", user_id);
                params.put("type", type + "");
                params.put("pf_name", "kuaishou");
                CommonApiUtil.postNafCommonApi(channel, version, CommonApis.BASIC_URL_LOG, params, LogStatus.class);
            }
        }.start();
    }
}
