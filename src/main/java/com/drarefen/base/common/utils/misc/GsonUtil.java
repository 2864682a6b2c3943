/*
 * JSON conversion through one shared Gson instance, which Gson supports using from many threads; a
 * null or empty json string parses to null as well.
 */
package com.drarefen.base.common.utils.misc;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败时返回 null
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return null;
        }
    }
}
