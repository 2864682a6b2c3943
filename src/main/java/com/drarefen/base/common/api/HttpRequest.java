/*
 * Blocking HTTP helper built on HttpURLConnection. post sends params as a UTF-8 form body and get
 * appends them to the URL; both use toQuery for encoding and read for the response body. The typed
 * overloads parse the body with GsonUtil, and every failure, including a non-200 status, is logged
 * and returned as null. Each call opens and disconnects its own connection, so calls share no
 * state.
 */
package com.drarefen.base.common.api;

import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 http 请求, 只能在子线程调用; 失败时返回 null
 */
public class HttpRequest {
    /**
     * Applied to both connect and read, so a stalled server can block the calling thread for about
     * 10 seconds in each phase.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * 表单 POST, 返回服务器原始内容
     */
    public static String post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Try-with-resources closes the body stream before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(toQuery(params).getBytes("UTF-8"));
            }
            return read(connection);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Null when the raw post failed; otherwise whatever GsonUtil returns for the body.
     */
    public static <T> T post(String url, Map<String, String> params, Class<T> cls) {
        String result = post(url, params);
        return result == null ? null : GsonUtil.GsonToBean(result, cls);
    }

    public static <T> T get(String url, Map<String, String> params, Class<T> cls) {
        HttpURLConnection connection = null;
        try {
            String query = toQuery(params);
            // An empty or null params map leaves the URL untouched. Otherwise "&" joins when the
            // URL already has a query, e.g. "a?x=1" plus "y=2" gives "a?x=1&y=2".
            if (!query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            String result = read(connection);
            return result == null ? null : GsonUtil.GsonToBean(result, cls);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Encodes each key and value with URLEncoder in the map's iteration order; a null value
     * becomes an empty string, so {a=null} yields "a=".
     */
    private static String toQuery(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // Any status other than 200, including 204 or 206, counts as failure and is logged with
        // the URL.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            FLogger.e("bqi_sdk", "http " + connection.getResponseCode() + " " + connection.getURL());
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole body is buffered in memory and decoded as UTF-8 whatever charset the
            // response declares.
            return out.toString("UTF-8");
        }
    }
}
