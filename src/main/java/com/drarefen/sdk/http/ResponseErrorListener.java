package com.drarefen.sdk.http;

/**
 * Receives a failed request (non-200 status or exception), on the main thread.
 */
public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
