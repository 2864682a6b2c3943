/*
 * Declares the backend calls as a Retrofit service interface. A Retrofit instance built with an
 * RxJava call adapter turns each method into an Observable that sends the request when subscribed.
 * Paths come from KLWSDKURLMsg and resolve against that instance's base URL. Methods with @Query
 * put every argument in the URL query string even though the verb is POST, while the
 * @FormUrlEncoded methods send one body field named data, so the caller must pack the whole
 * payload into that string.
 */
package com.brilevik.net;

import com.brilevik.obj.BaseBody;
import com.brilevik.obj.LoginSuccessBody;
import com.brilevik.obj.PTPrepareBody;
import com.brilevik.obj.PYWXBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface KLWSDKApi {
	
	/**
	 * The three int times are sent as decimal text, e.g. a roleLoginTime of 1700 becomes
	 * roleLoginTime=1700 in the query.
	 */
	@POST(KLWSDKURLMsg.SYNC_ROLE)
	Observable<BaseBody> getSyncRole(@Query("deviceId") String deviceId,@Query("deviceType") String deviceType,@Query("gameId") String gameId,@Query("channelId") String channelId,
			@Query("platformCode") String platformCode,@Query("serverId") String serverId, @Query("serverName") String serverName,@Query("roleId") String roleId,
			@Query("roleName") String roleName, @Query("roleLevel") String roleLevel,@Query("roleCreateTime") int roleCreateTime,@Query("roleLoginTime") int roleLoginTime,
		    @Query("deviceTime") int deviceTime);
	
	/**
	 * Retrofit form-encodes the content string, so characters such as & or = inside it are escaped
	 * rather than splitting the field.
	 */
	@FormUrlEncoded
	@POST(KLWSDKURLMsg.PY_WE_QUERY)
	Observable<BaseBody> getPYWXQuery(@Field("data") String content);
	
	@FormUrlEncoded
	@POST(KLWSDKURLMsg.ORDER_CANCEL)
	Observable<BaseBody> getOrderCancel(@Field("data") String content);
	
	@FormUrlEncoded
	@POST(KLWSDKURLMsg.PY_WX)
	Observable<PYWXBody> getPYWX(@Field("data") String content);

	@FormUrlEncoded
	@POST(KLWSDKURLMsg.PY_PLATFORM)
	Observable<BaseBody> getPYPlatform(@Field("data") String content);

	/**
	 * The sign is just another query parameter, so the caller must compute it from the other
	 * values before making the call.
	 */
	@POST(KLWSDKURLMsg.INIT_URL)
	Observable<BaseBody> getInit(
			@Query("androidid") String androidid,
			@Query("channelId") String channelId,
			@Query("gameId") String gameId,
			@Query("imei") String imei,
			@Query("imei_1") String imei_1,
			@Query("mobileDetails") String mobileDetails,
			@Query("nonceStr") String nonceStr,
			@Query("packageId") String packageId,
			@Query("partner_id") String partner_id,
			@Query("platformCode") String platformCode,
			@Query("sdkVersion") String sdkVersion,
			@Query("sign") String sign);


	/**
	 * money is a double and is written through its string form, so 6 becomes money=6.0 in the URL.
	 */
	@POST(KLWSDKURLMsg.PT_PREPARE)
	Observable<PTPrepareBody> getPTPrepare(
			@Query("androidid") String androidid,
			@Query("imei") String imei,
			@Query("imei_1") String imei_1,
			@Query("channelId") String channelId,
			@Query("gameId") String gameId,
			@Query("packageId") String packageId,
			@Query("nonceStr") String nonceStr,
			@Query("device") String device,
			@Query("partner_id") String partner_id,
			@Query("user_id") String user_id,
			@Query("product_id") String product_id,
			@Query("product_name") String product_name,
			@Query("product_desc") String product_desc,
			@Query("money") double money,
			@Query("role_id") String role_id,
			@Query("role_name") String role_name,
			@Query("role_level") String role_level,
			@Query("cp_bill") String cp_bill,
			@Query("extension") String extension,
			@Query("server_id") String server_id,
			@Query("server_name") String server_name,
			@Query("notify_url") String notify_url,
			@Query("sign") String sign);
	
	/**
	 * Its response is parsed as LoginSuccessBody, and KLWIntCheckUtils.sdkLogin reads the user id
	 * and token from that body.
	 */
	@POST(KLWSDKURLMsg.SDK_LOGIN)
	Observable<LoginSuccessBody> postSdkLogin(
			@Query("androidid") String androidid,
			@Query("channelId") String channelId,
			@Query("gameId") String gameId, 
			@Query("imei")String imei,
			@Query("imei_1") String imei_1,
			@Query("mobileDetails") String mobileDetails,
			@Query("nonceStr") String nonceStr,
			@Query("packageId") String packageId,
			@Query("partner_id") String partner_id,
			@Query("platformCode") String platformCode,
			@Query("sdkVersion") String sdkVersion,
			@Query("partnerContent") String partnerContent,
			@Query("sign") String sign,
			@Query("device") String device);
}
