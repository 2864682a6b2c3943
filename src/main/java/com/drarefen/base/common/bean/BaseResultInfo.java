/*
 * Mutable response envelope implementing IResponse: code and msg are plain fields, and data is a
 * nested Ciphertext pair of strings. toString prints every field, including the ciphertext.
 */
package com.drarefen.base.common.bean;

/**
 * 服务器返回的公共结构 {code, msg, data:{d, ts}}, d 为密文
 */
public class BaseResultInfo implements IResponse {
	private int code;
	private String msg;
	private Ciphertext data;

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public Ciphertext getData() {
		return data;
	}

	@Override
	public void setData(Ciphertext data) {
		this.data = data;
	}

	/**
	 * Holds two strings, d and ts, which are set and read as-is with no decoding here.
	 */
	public static class Ciphertext {
		private String d;
		private String ts;

		public String getD() {
			return d;
		}

		public void setD(String d) {
			this.d = d;
		}

		public String getTs() {
			return ts;
		}

		public void setTs(String ts) {
			this.ts = ts;
		}

		@Override
		public String toString() {
			return "Ciphertext{d='" + d + "', ts='" + ts + "'}";
		}
	}

	@Override
	public String toString() {
		return "BaseResultInfo{code=" + code + ", msg='" + msg + "', data=" + data + '}';
	}
}
