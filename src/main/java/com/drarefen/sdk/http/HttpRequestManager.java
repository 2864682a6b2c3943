/*
 * Runs HTTP requests off the main thread and delivers the body as a string.
 * submitStringHttpRequest queues a task on the ThreadManager pool, and the task calls request. The
 * outcome is then posted through a Handler on the main Looper to either the response listener or
 * the error listener. The two shorter overloads send no form fields. Each request opens and
 * disconnects its own HttpURLConnection, so calls share no connection state.
 */
package com.drarefen.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.base.monitor.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Asynchronous string requests: the work runs on the shared pool, the listeners are called on
 * the main thread. A non-200 status or an exception goes to the error listener.
 */
public class HttpRequestManager {

    public enum EMETHOD {
        GET, POST
    }

    /**
     * Created eagerly during class initialisation, so getInstance needs no locking.
     */
    private static final HttpRequestManager instance = new HttpRequestManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        return instance;
    }

    public void submitStringHttpRequest(String url, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        submitStringHttpRequest(EMETHOD.GET, url, null, listener, errorListener);
    }

    public void submitStringHttpRequest(EMETHOD method, String url, ResponseListener<String> listener, ResponseErrorListener errorListener) {
        submitStringHttpRequest(method, url, null, listener, errorListener);
    }

    /**
     * @param params form fields sent as the body of a POST; null sends an empty body
     */
    public void submitStringHttpRequest(final EMETHOD method, final String url, final Map<String, String> params,
                                        final ResponseListener<String> listener, final ResponseErrorListener errorListener) {
        // The network work, and any exception it raises, stays on the pool thread. Only the
        // listener calls are posted to the main thread.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null listener is allowed: the request still runs, and its result
                            // is simply dropped.
                            if (listener != null) {
                                listener.onResponse(response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Every Exception, including the IOException raised for a non-200 status, is
                    // logged with the URL and handed to the error listener.
                    Logger.d("http request failed: " + url + " " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private String request(EMETHOD method, String url, Map<String, String> params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 10 000 ms, so a silent server fails the request
            // after about ten seconds per phase instead of holding the pool thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            if (method == EMETHOD.POST) {
                StringBuilder body = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Form-encodes each pair as key=value joined by '&', in the map's
                        // iteration order. For example, {a=1, b=x y} becomes a=1&b=x+y.
                        body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                // setDoOutput has to come before getOutputStream. A POST with null params still
                // writes an empty body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success. Any other status, for example 201 or 404, raises an
            // IOException before the body is read.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the stream in 4096-byte chunks until read returns -1, then decodes all the
            // bytes as UTF-8.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, including the one thrown by the status
            // check.
            connection.disconnect();
        }
    }
}
