package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.common.ReYunConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Reyun's TrackingIO SDK (not served by any registry). It records each call with
 * its arguments in {@link #events} once initialised with an app key, and sends nothing; calls
 * before init or after exitSdk are dropped.
 */
public class Tracking {
    /** "init <appKey> <channel>", then e.g. "register <account>", "payment <tx> <type> <currency> <amount>". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String appKey;

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Tracking.appKey = appKey;
        record("init " + appKey + " " + channelId);
    }

    public static void setEvent(String eventName) {
        record("event " + eventName);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        record("order " + transactionId + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        record("exit");
        appKey = null;
    }

    private static void record(String event) {
        if (appKey == null) {
            return;
        }
        events.add(event);
        if (ReYunConst.DebugMode) {
            Log.d("Tracking", event);
        }
    }
}
