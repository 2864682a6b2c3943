package com.drarefen.sdk.api;

/**
 * Receives the raw reply body of an account server call, or "" when offline or on error.
 */
public interface ApiCallBack {
    void onFinish(String response);
}
