/*
 * Single-method callback taking a result string and int code, so lambda-compatible.
 */
package com.drarefen.sdk.api;

public interface ExitCallBack {
    void onFinish(String result, int code);
}
