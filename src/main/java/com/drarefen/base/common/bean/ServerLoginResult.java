/*
 * Extends the envelope with login fields as flat strings plus an ext map. Only age and adultStatus
 * have setters; the rest are read-only. toString lists these fields but not the inherited code,
 * msg or data.
 */
package com.drarefen.base.common.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台登录验证结果
 */
public class ServerLoginResult extends BaseResultInfo {
	private String user_id;
	private String new_sign;
	private String timestamp;
	private String guid;
	private String cp_ext;
	private String age;
	private String adultStatus;
	private Map<String, String> ext;

	public String getUser_id() {
		return user_id;
	}

	public String getNew_sign() {
		return new_sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getGuid() {
		return guid;
	}

	public String getCp_ext() {
		return cp_ext;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAdultStatus() {
		return adultStatus;
	}

	public void setAdultStatus(String adultStatus) {
		this.adultStatus = adultStatus;
	}

	/**
	 * 没有 ext 时为空 map
	 */
	public Map<String, String> getExt() {
		// A new HashMap is returned on each call while ext is null, so entries put into it are not
		// kept on this object.
		return ext == null ? new HashMap<String, String>() : ext;
	}

	@Override
	public String toString() {
		return "ServerLoginResult{user_id='" + user_id + "', new_sign='" + new_sign + "', timestamp='" + timestamp
				+ "', guid='" + guid + "', cp_ext='" + cp_ext + "', age='" + age + "', adultStatus='" + adultStatus
				+ "', ext=" + ext + '}';
	}
}
