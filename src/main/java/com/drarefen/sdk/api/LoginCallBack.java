package com.drarefen.sdk.api;

/**
 * age and realNameStatus arrive as ints, not as text or booleans.
 */
public interface LoginCallBack {
    void callback(int code, String userId, String timestamp, String sign, String msg, int age, int realNameStatus);
}
