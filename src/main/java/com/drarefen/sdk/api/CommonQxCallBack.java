package com.drarefen.sdk.api;

/**
 * Told when the account centre has finished a real-name check; data is the page's JSON.
 */
public interface CommonQxCallBack {
    void realNameOnFinish(String data);
}
