/*
 * Performs the SDK login request. It builds a Retrofit client for KLW_URL, gathers device and game
 * identifiers, signs them and sends them through KLWSDKApi.postSdkLogin on an IO thread. The
 * outcome reaches Delegate.listener on the Android main thread. Game, package and channel ids and
 * the signing key are read from KSDKMsgUtil, so they must be saved there first or empty strings
 * are sent.
 */
package com.brilevik.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.brilevik.call.Delegate;
import com.brilevik.config.SDKStatusCode;
import com.brilevik.net.KLWSDKApi;
import com.brilevik.net.KLWSDKURLMsg;
import com.brilevik.obj.LoginSuccessBody;
import com.brilevik.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KLWIntCheckUtils {

	private static Retrofit retrofit;
	private static KLWSDKApi klwsdkApi;

	public static void sdkLogin(final Context mctx, String partnerContent) {
		// The client and service are rebuilt on every call and overwrite the static fields, which
		// only this method uses.
		retrofit = new Retrofit.Builder().baseUrl(KLWSDKURLMsg.KLW_URL)
				.addConverterFactory(GsonConverterFactory.create(new Gson()))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
		klwsdkApi = retrofit.create(KLWSDKApi.class);
		final String nonceStr = SignUtils.getUUID();
		// The TreeMap keeps keys sorted, so the signer sees the same key order however entries are
		// inserted. Its values mirror the query arguments passed below.
		SortedMap<String, Object> map = new TreeMap<String,Object>();
		map.put("sdkVersion", "1");
		map.put("imei", CzUtils.getImei(mctx, "imei1"));
		map.put("gameId", KSDKMsgUtil.getGameId(mctx));
		map.put("packageId", KSDKMsgUtil.getPkgId(mctx));
		map.put("channelId", KSDKMsgUtil.getChlId(mctx));
		map.put("platformCode", "klwbuy");
		map.put("nonceStr", nonceStr);
		map.put("imei_1", CzUtils.getImei(mctx, "imei2"));
		map.put("androidid", CzUtils.getAndroidId(mctx));
		map.put("partner_id", 3);
		map.put("partnerContent",partnerContent);

		SortedMap<String, Object> model =new TreeMap<String, Object>();
		model.put("device_brand",SystemUtil.getDeviceBrand());
		model.put("device_model",SystemUtil.getSystemModel());
		model.put("os_api",SystemUtil.getSystemApi());
		model.put("os_version",SystemUtil.getSystemVersion());
		
		// The four device fields become the map's toString text, e.g. {device_brand=X,
		// device_model=Y, os_api=Z, os_version=W}, and that same string goes into the signed map
		// and the mobileDetails query value.
		map.put("mobileDetails", model.toString());
		map.put("device", "2");
		LoggerUtils.i("KLWSDK", "sdk_Login:params="+map.toString());
		klwsdkApi.postSdkLogin(CzUtils.getAndroidId(mctx),
				KSDKMsgUtil.getChlId(mctx),
				KSDKMsgUtil.getGameId(mctx),
				CzUtils.getImei(mctx, "imei1"),
				CzUtils.getImei(mctx, "imei2"),
				model.toString(),nonceStr,
				KSDKMsgUtil.getPkgId(mctx),
				"3",
				"klwbuy",
				"1",
				partnerContent,
				SignUtils.signForInspiry(map,KSDKMsgUtil.getKey(mctx)),
				"2")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<LoginSuccessBody>() {

					@Override
					public void onCompleted() {
						
					}

					@Override
					public void onError(Throwable e) {
						LoggerUtils.i("KLWSDK", "login_onError="+e);
						// Network or parsing errors report failure with empty id and token and the
						// exception's message.
						Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_FAILURE, "", "", e.getMessage());
					}

					@Override
					public void onNext(LoginSuccessBody m) {
						LoggerUtils.i("KLWSDK", "login_onNext="+m);
						// A null body reports nothing to the listener.
						if(m != null){
							// Code 200 is success. The user id is stored before the listener is
							// called, so KSDKMsgUtil.getUserId already returns it inside the
							// callback.
							if(m.getCode() == 200){
								KSDKMsgUtil.saveUserId(mctx,m.getData().getUserId());
								Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_SUCCESS,m.getData().getUserId(), m.getData().getToken() ,m.getMessage());
							}else{
								Delegate.listener.callback(SDKStatusCode.KSDK_LOGIN_FAILURE,"","" ,m.getMessage());
							}
						}
					}
				});

	}
}
