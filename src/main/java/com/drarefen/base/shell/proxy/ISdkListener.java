/*
 * Callbacks that BQiSdk.init hands to the channel module; BQiSdk itself calls only initFailed, and
 * only when no module is loaded.
 */
package com.drarefen.base.shell.proxy;

public interface ISdkListener {

    void onLoginSuc(String data);

    void onLoginFailed(String err);

    void onLogout(boolean shouldRelogin);

    void onPaySuc(String data);

    void onPayFail(String err);

    void initSuc(String data);

    void initFailed(String err);

    void onExit();

    /**
     * 提供一个通用回调方法或需求解耦成多个回调方法
     *
     * @param code
     */
    void onResult(int code, String data);
}
