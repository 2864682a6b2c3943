package com.drarefen.sdk.util;

import com.brilevik.utils.MD5Util;

/**
 * Digests for the account server's keys and signs.
 */
public class EncoderUtil {

	/** 32-char lowercase hex MD5. */
	public static String encodeByMD5(String input) {
		return MD5Util.encrypt(input);
	}
}
