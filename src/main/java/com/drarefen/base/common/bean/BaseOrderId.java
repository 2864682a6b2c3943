/*
 * Carries the order id and order sign of a server result, together with a boolean flag kept in
 * chmethod and exposed through setChapy and isChapy; toString prints that flag under the name
 * chapy.
 */
package com.drarefen.base.common.bean;

public class BaseOrderId extends BaseResultInfo implements IOrder {
	protected boolean chmethod;
	protected String order_id;
	protected String order_sign;

	@Override
	public String getOrder_id() {
		return order_id;
	}

	@Override
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	@Override
	public String getOrder_sign() {
		return order_sign;
	}

	@Override
	public void setOrder_sign(String order_sign) {
		this.order_sign = order_sign;
	}

	@Override
	public void setChapy(boolean chmethod) {
		this.chmethod = chmethod;
	}

	@Override
	public boolean isChapy() {
		return chmethod;
	}

	@Override
	public String toString() {
		return "BaseOrderId [chapy=" + chmethod + ", order_id=" + order_id
				+ ", order_sign=" + order_sign + "]";
	}

}
