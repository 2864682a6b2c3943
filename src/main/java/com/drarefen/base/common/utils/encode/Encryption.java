/*
 * Turns request text into URL-ready ciphertext and reply ciphertext back into text. Each call
 * builds a new cipher from the key's UTF-8 bytes, so both sides must pass the same key string. Any
 * failure is logged and returned as an empty string.
 */
package com.drarefen.base.common.utils.encode;

import android.util.Base64;

import com.drarefen.base.common.utils.misc.FLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数 p 与返回数据 d 的加解密: AES/ECB/PKCS5Padding, 密钥为 key 字符串本身(16 或 32 位),
 * 密文用 URL 安全的 Base64 编码, 可直接拼进 url
 */
public class Encryption {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key of 16, 24 or 32 UTF-8 bytes is accepted; any other length makes init throw,
            // and the method then returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), FLAGS);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return "";
        }
    }

    /**
     * 解密失败时返回空串
     */
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, FLAGS)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
            return "";
        }
    }
}
