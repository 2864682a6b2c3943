/*
 * Single-method callback taking an int code and message, so a lambda can implement it.
 */
package com.drarefen.sdk.api;

public interface InitCallBack {

    void callback(int code, String msg);
}
