package com.drarefen.sdk.api;

/**
 * userType and phone arrive as ints, not as text or booleans.
 */
public interface LoginCallBack {
    void callback(int code, String msg, String userId, String account, String token, int userType, int phone);
}
