/*
 * Extends BaseBody with a nested data object holding one order id string, read through
 * getData().getOrder_id().
 */
package com.brilevik.obj;

/**
 * 预支付下单应答：data 为平台订单号。
 */
public class PTPrepareBody extends BaseBody {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String order_id;

		public String getOrder_id() {
			return order_id;
		}
	}
}
