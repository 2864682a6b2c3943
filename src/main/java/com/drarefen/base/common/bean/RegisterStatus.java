/*
 * Holds a registration check result whose only own field is the check date string equal_date,
 * which toString prints alone.
 */
package com.drarefen.base.common.bean;

/**
 *
 * 注册验证
 * 
 */
public class RegisterStatus extends BaseResultInfo {

	private String equal_date;

	public String getEqual_date() {
		return equal_date;
	}

	public void setEqual_date(String equal_date) {
		this.equal_date = equal_date;
	}

	@Override
	public String toString() {
		return "RegisterStatus{" +
				"equal_date=" + equal_date +
				'}';
	}
}
