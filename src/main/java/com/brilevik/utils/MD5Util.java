/*
 * Returns the MD5 digest of a string as 32 hex characters: encrypt uses lowercase and md5Capital
 * uppercase. Both return null when hashing throws, for example on a null input. main prints a
 * sample hash.
 */
package com.brilevik.utils;

import java.security.MessageDigest;

public class MD5Util {
    // 	MD5加密，32位小写加密
    public static final String encrypt(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes the same only
            // where that default matches.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // The 16-byte digest gives 32 characters, two per byte.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Shifting promotes the byte to int with sign extension, and & 0xf keeps only the
                // high nibble: byte 0xAB (-85) yields 'a' then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

//    MD5加密，大写的32位加密
    public static String md5Capital(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // With the & 0xf mask, >> gives the same nibble as >>> in encrypt, so only the
                // letter case differs between the two methods.
                str2[k++] = hexDigits[byte0 >> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str2);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prints the input and its lowercase hash to standard output.
     */
    public static void main(String[] args) {
        String s = new String("123456");
        System.out.println("原文：" + s);
        // 则该字符串以 MD5 加密的结果为：
        String ciphertext = MD5Util.encrypt(s);  //echo -n "123456" | md5sum
        System.out.println("加密成密文：" + ciphertext);
    }
}
