/*
 * Holds an initialisation result made of a notice, a ban flag and an integer debug value.
 */
package com.drarefen.base.common.bean;

public class InitResult extends BaseResultInfo {

	private InitNotice init_notice;
	/**
	 * Its accessors are isBan and setBan, so bean introspection sees the property as ban.
	 */
	private boolean isBan;
	/**
	 * A plain int, so it reads as 0 until set.
	 */
	private int is_debug;

	public InitNotice getInit_notice() {
		return init_notice;
	}

	public void setInit_notice(InitNotice init_notice) {
		this.init_notice = init_notice;
	}

	public boolean isBan() {
		return isBan;
	}

	public void setBan(boolean isBan) {
		this.isBan = isBan;
	}

	public int getIs_debug() {
		return is_debug;
	}

	public void setIs_debug(int is_debug) {
		this.is_debug = is_debug;
	}

	/**
	 * A non-static inner class: each InitNotice must be created through an enclosing InitResult
	 * instance, as in outer.new InitNotice().
	 */
	public class InitNotice {
		private String content;
		private String notice_cfg;
		private String title, type_id;

		public String getType_id() {
			return type_id;
		}

		public void setType_id(String type_id) {
			this.type_id = type_id;
		}

		public String getNotice_cfg() {
			return notice_cfg;
		}

		public void setNotice_cfg(String notice_cfg) {
			this.notice_cfg = notice_cfg;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Prints content, title and type_id; notice_cfg is not part of the text.
		 */
		@Override
		public String toString() {
			return "InitNotice{" + "content='" + content + '\'' + ", title='"
					+ title + '\'' + ", type_id='" + type_id + '\'' + '}';
		}
	}

	@Override
	public String toString() {
		return "InitResult{" + "init_notice=" + init_notice + ", isBan="
				+ isBan + ", is_debug=" + is_debug + '}';
	}
}
