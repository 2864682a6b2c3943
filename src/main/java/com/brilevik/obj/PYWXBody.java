/*
 * Extends BaseBody with a nested data object whose two strings, the trade number and the payment
 * page URL, are read through getData().
 */
package com.brilevik.obj;

/**
 * 微信 H5 下单应答：data 为商户订单号与支付页地址。
 */
public class PYWXBody extends BaseBody {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String outTradeNo;
		private String mwebUrl;

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public String getMwebUrl() {
			return mwebUrl;
		}
	}
}
