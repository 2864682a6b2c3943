package com.drarefen.sdk.util;

import com.drarefen.base.common.utils.encode.Encryption;

/**
 * Seals the SDK's local files and secure preferences with the project's cipher under a fixed key.
 */
public class AesUtil {
	private static final String KEY = "bqi_sdk_localkey";

	public String getEncString(String plain) {
		return Encryption.encrypt(plain, KEY);
	}

	/** "" when the text does not decrypt. */
	public String getDesString(String sealed) {
		return Encryption.decrypt(sealed, KEY);
	}
}
