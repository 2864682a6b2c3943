package com.drarefen.sdk.util;

/**
 * String helpers of the account protocol.
 */
public class StrUtil {

	/** The characters at the even 0-based positions (0, 2, 4, ...): the account server's key from md5(ts)+md5(ts). */
	public static String getEvenStr(String str) {
		StringBuilder even = new StringBuilder();
		for (int i = 0; i < str.length(); i += 2) {
			even.append(str.charAt(i));
		}
		return even.toString();
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
