/*
 * Builds request signatures and payloads. signForInspiry signs sorted parameters with a key, and
 * moveBase64 wraps those parameters plus the sign into Base64 JSON. toURLEncoded and getUUID
 * supply encoded strings and random ids.
 */
package com.brilevik.tools;

import android.util.Base64;

import com.brilevik.utils.MD5Util;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

/**
 * 请求签名。签名串为按 key 升序的 "k1=v1&k2=v2&...&key=密钥"（值为 null 的参数不参与，
 * 与 Retrofit 不发送 null 参数一致），取 32 位小写 md5。
 * 表单字段 data 为参数（值转成字符串）加 sign 的 JSON，再做 Base64（NO_WRAP）。
 */
public class SignUtils {

	/**
	 * Random 32-character hex id: a UUID's 36 characters minus its four hyphens.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String signForInspiry(SortedMap<?, ?> params, String key) {
		StringBuilder sb = new StringBuilder();
		// SortedMap iteration yields keys in ascending order, so the same parameters always give
		// the same string; e.g. {b=2, a=1} with key K becomes "a=1&b=2&key=K".
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(key);
		return MD5Util.encrypt(sb.toString());
	}

	public static String getJsonString(SortedMap<String, String> params) {
		return new JSONObject(params).toString();
	}

	/**
	 * Returns "" if building the JSON or encoding fails, so callers get an empty field instead of
	 * an exception.
	 */
	public static String moveBase64(SortedMap<String, Object> params, String sign) {
		try {
			JSONObject json = new JSONObject();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					json.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			json.put("sign", sign);
			return Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			LoggerUtils.e("KLWSDK", "moveBase64:" + e);
			return "";
		}
	}

	public static String toURLEncoded(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
