/*
 * Delivers two independent boolean flags in one call, and its single method allows a lambda.
 */
package com.drarefen.sdk.api;

public interface RedDotUpdateCallback {
    void onFinish(boolean redDot, boolean updateFlag);
}
