/*
 * Holds an order check result: the cp_order_id, a status flag, a type, an amount and a check date.
 */
package com.drarefen.base.common.bean;

/**
 * 判断订单
 * 
 *
 */
public class OrderStatus extends BaseResultInfo {
	/**
	 * <p>
	 * cp的订单号
	 * </p>
	 */
	private String cp_order_id;

	private boolean stauts;

	private String type;

	/**
	 * <p>
	 * 充值金额（单位：分）
	 * </p>
	 */
	private float amount;

	/**
	 * 验证日期
	 */

	private String equal_date;

	public String getEqual_date() {
		return equal_date;
	}

	public void setEqual_date(String equal_date) {
		this.equal_date = equal_date;
	}

	public String getCp_order_id() {
		return cp_order_id;
	}

	public void setCp_order_id(String cp_order_id) {
		this.cp_order_id = cp_order_id;
	}

	public boolean isStauts() {
		return stauts;
	}

	public float getAmount() {
		// Converts the stored amount in cents to whole units by float division, so a stored 1990
		// reads as 19.9, while toString prints the raw 1990.
		return amount / 100;
	}

	/**
	 * amount and type have no setters in this class; type is read through gettype with a
	 * lower-case t.
	 */
	public String gettype() {
		return type;
	}

	public void setStauts(boolean stauts) {
		this.stauts = stauts;
	}

	@Override
	public String toString() {
		return "OrderStatus{" +
				"cp_order_id='" + cp_order_id + '\'' +
				", stauts=" + stauts +
				", type=" + type +
				", amount=" + amount +
				", equal_date=" + equal_date +
				'}';
	}
}
