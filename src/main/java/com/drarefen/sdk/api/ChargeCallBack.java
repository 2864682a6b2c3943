package com.drarefen.sdk.api;

/**
 * Carries a payment result: 0 paid, 1 failed; msg is JSON or plain text.
 */
public interface ChargeCallBack {
    void callback(int code, String msg);
}
