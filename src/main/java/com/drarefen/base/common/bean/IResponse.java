/*
 * Contract of a network result: a numeric code, a message and a BaseResultInfo.Ciphertext payload.
 */
package com.drarefen.base.common.bean;

/**
 * 网络返回 数据异常判断使用
 * 
 * 
 */
public interface IResponse {

	public void setCode(int code);

	public int getCode();

	public void setMsg(String msg);

	public String getMsg();

	public BaseResultInfo.Ciphertext getData();

	public void setData(BaseResultInfo.Ciphertext ciphertext);

}
