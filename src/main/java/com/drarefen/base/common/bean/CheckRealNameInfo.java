/*
 * Plain mutable holder of three strings. Every field starts null and has a getter and setter, with
 * no check of the name or id number format.
 */
package com.drarefen.base.common.bean;

/**
 * 实名信息: 姓名, 身份证号(code), 用户 id
 */
public class CheckRealNameInfo {
	private String name;
	private String code;
	private String userId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
