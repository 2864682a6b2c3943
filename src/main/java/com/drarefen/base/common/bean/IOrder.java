/*
 * Adds access to an order id, an order sign and a boolean flag to the IResponse contract.
 */
package com.drarefen.base.common.bean;

/**
 * 订单号获取接口
 * 
 * 
 */

public interface IOrder extends IResponse {

	public String getOrder_id();

	public void setOrder_id(String order_id);

	public String getOrder_sign();

	public void setOrder_sign(String order_sign);

	public void setChapy(boolean chmethod);

	public boolean isChapy();

}
