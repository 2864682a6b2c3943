/*
 * Holder of three raw strings with no setters and no time parsing.
 */
package com.drarefen.base.common.bean;

/**
 * 停机公告 notice.json
 */
public class DownTime {
	private String start_time;
	private String end_time;
	private String content;

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getContent() {
		return content;
	}
}
