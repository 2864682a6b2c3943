/*
 * Extends BaseBody with a nested data object; getData stays null unless that field was populated.
 */
package com.brilevik.obj;

/**
 * 登录验证应答：data 为平台用户 id 与 token。
 */
public class LoginSuccessBody extends BaseBody {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String userId;
		private String token;

		public String getUserId() {
			return userId;
		}

		public String getToken() {
			return token;
		}
	}
}
