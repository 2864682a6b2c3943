package com.drarefen.sdk.http;

/**
 * Receives a successful (HTTP 200) reply, on the main thread.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
