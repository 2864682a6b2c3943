/*
 * Same code-and-message shape as InitCallBack but a distinct type, so the two are not
 * interchangeable.
 */
package com.drarefen.sdk.api;

public interface SdkCallBack {

    void callback(int code, String msg);
}
