/*
 * Generic holder of one result value.
 */
package com.drarefen.base.common.bean;

import java.lang.reflect.ParameterizedType;

@Deprecated
public abstract class ServerResult<Result> {

	Result value;

	public Result getValue() {
		return value;
	}

	public void setValue(Result value) {
		this.value = value;
	}

	/**
	 * 获得该结果对象的类型
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Class getResponseClassType() {
		// Works only when the runtime class directly extends ServerResult with a concrete type, as
		// in new ServerResult<InitResult>(){}, which yields InitResult.class; otherwise a cast
		// fails.
		ParameterizedType superClass = (ParameterizedType) getClass()
				.getGenericSuperclass();
		return (Class) superClass.getActualTypeArguments()[0];
	}

}
