/*
 * Response base holding a status code and a message, exposed only through getters; subclasses add
 * a typed data payload.
 */
package com.brilevik.obj;

/**
 * 服务器应答 {code, message}；code 为 200 表示成功。
 */
public class BaseBody {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "BaseBody{code=" + code + ", message='" + message + "'}";
	}
}
