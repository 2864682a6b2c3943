/*
 * Receives the channel module's real-name answer: a verified flag and the age.
 */
package com.drarefen.base.shell.proxy;

public interface RealNameCallback {
    void onGetRealNameResult(boolean isRealName, int age);
}
