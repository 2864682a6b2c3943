package com.brilevik.mpay.wxpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.brilevik.base.SdkBaseActivity;
import com.brilevik.call.Delegate;
import com.brilevik.config.SDKStatusCode;
import com.brilevik.net.KLWSDKApi;
import com.brilevik.obj.BaseBody;
import com.brilevik.obj.PYWXBody;
import com.brilevik.tools.KSDKMsgUtil;
import com.brilevik.tools.LoggerUtils;
import com.brilevik.tools.SignUtils;
import com.brilevik.ui.dailog.LoadingDialog;
import com.brilevik.utils.CzUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信支付
 *
 */
public class WXPay extends SdkBaseActivity {

    /**
     * The activity itself, assigned in getLayoutId; initViews, initData and every request read it,
     * so getLayoutId has to run before them.
     */
    private Context mctx;
    /**
     * Shown before each order or query request and closed in each of their error and non-null
     * result paths.
     */
    private LoadingDialog loadingDialog;
    private Retrofit retrofit;
    private KLWSDKApi klwsdkApi;
    private WebView webView;
    private String url;
    /**
     * The first onResume comes from opening the activity, before any order exists, so it is
     * skipped; only later resumes, such as returning from WeChat, trigger a status query.
     */
    private boolean firstVisitWXH5PayUrl = true;
    /**
     * Set only when an order request returns code 200, and sent back by getPYWXQuery to identify
     * the order.
     */
    private String outTradeNo;

    /**
     * Any value other than these two makes initData send no order and onResume send no query.
     */
    private String activity;//"prepare"：参数拉单方式，"wall"：固定金额拉单方式

    // 商品拉单参数
    private String productName;
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private Double productPrice;
    private String serverId;
    private String serverName;
    private String productCode;
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private int roleCreateTime;
    private String notifyUrl;
    private String couponId;
    /**
     * Sent to the server under the key productCode, and only by createWallOrder.
     */
    private String amount;

    /**
     * Read from the extras only in the "prepare" branch of initData.
     */
    private String extendParams;

    //微信H5支付 传入安全域名配置作为Referer
    private String referer = "http://sdk.payment.example";

    /**
     * Resolves the layout by name in the host package at runtime, and sets mctx as a side effect.
     */
    @Override
    public int getLayoutId() {
        mctx = WXPay.this;
        return getResources().getIdentifier("activity_ksdk_wx_mweb", "layout", CzUtils
                .getPackageName(mctx));
    }

    /**
     * Finds the WebView by its runtime-resolved id and builds the Retrofit client; the Gson
     * converter and RxJava adapter are what make KLWSDKApi return Observables that the request
     * methods subscribe to.
     */
    @Override
    public void initViews() {
        webView = ((WebView) findViewById(getResources().getIdentifier("wx_mweb_webview", "id", CzUtils.getPackageName(mctx))));
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // The base URL is fixed here, so the order and query endpoints of KLWSDKApi resolve
        // against it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.payment.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        loadingDialog = new LoadingDialog(mctx, "加载中···");

    }


    /**
     * Copies every order extra into fields before any request is built; both order methods and the
     * later query read these fields.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        productName = bundle.getString("productName");
        productPrice = bundle.getDouble("productPrice", 0);
        serverId = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        productCode = bundle.getString("productCode");
        cpOrderId = bundle.getString("cpOrderId");
        roleId = bundle.getString("roleId");
        roleName = bundle.getString("roleName");
        roleLevel = bundle.getString("roleLevel");
        roleCreateTime = bundle.getInt("roleCreateTime", 0);
        notifyUrl = bundle.getString("notifyUrl");
        couponId = bundle.getString("couponId");
        activity = bundle.getString("activity");
        amount = bundle.getString("amount");
        LoggerUtils.e("getPyNowPayString", "activity:" + activity);


        // The Intent must carry an activity extra, since equals is called on it directly;
        // "prepare" sends the full product and role order, while "wall" sends only the amount.
        if (activity.equals("prepare")) {
            extendParams = bundle.getString("extendParams");
            loadingDialog.show();
            loadingDialog.setAnimation();
            createPrepareOrder();
        } else if (activity.equals("wall")) {
            loadingDialog.show();
            loadingDialog.setAnimation();
            createWallOrder();
        }

    }

    @Override
    public void initListener() {

    }


    @Override
    public void processClick(View view) {

    }


    /**
     * Status refresh: on each resume after the first, queries the order with the rType that
     * matches how it was placed, 2 for "prepare" and 1 for "wall".
     */
    @Override
    protected void onResume() {
        //状态刷新
        if (firstVisitWXH5PayUrl){
            firstVisitWXH5PayUrl = false;
        }else {
            if (activity.equals("prepare")){
                LoggerUtils.e("getPyNowPayString","rType=2");
                loadingDialog.show();
                loadingDialog.setAnimation();
                getPYWXQuery(2);
            }else if (activity.equals("wall")){
                LoggerUtils.e("getPyNowPayString","rType=1");
                loadingDialog.show();
                loadingDialog.setAnimation();
                getPYWXQuery(1);
            }
        }
        // The query was already started above; its callbacks arrive later on the main thread,
        // after this method has returned.
        super.onResume();
    }

    /**
     * Configures the WebView for the payment page and loads it with a Referer header.
     */
    private void openMWeb(final String murl) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        // This client decides what happens to every navigation the payment page makes.
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        showToast("未安装微信应用");
                        return true;
                    }
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon that load instead of continuing with the
                // certificate error.
                handler.cancel();//拒绝无效证书

            }
        };
        webView.setWebViewClient(client);
        // Headers passed to loadUrl go only with this first request, so the configured Referer is
        // sent on the initial payment page load.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        webView.loadUrl(murl, extraHeaders);
    }


    /**
     * Places a "prepare" order (rType 2) with product, server and role details, then opens the
     * returned payment page.
     */
    private void createPrepareOrder() {
        // A TreeMap keeps the keys in ascending order, so the signing and encoding helpers always
        // see the parameters in the same order.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("rType", 2);
        map.put("deviceType", 2);
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("serverId", serverId);
        map.put("serverName", serverName);
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("userId", KSDKMsgUtil.getUserId(mctx));
        map.put("channelId", KSDKMsgUtil.getChlId(mctx));
        map.put("productName", productName);
        map.put("productPrice", productPrice);
        map.put("configId", KSDKMsgUtil.getConfigid(mctx));
        map.put("cpOrderId", cpOrderId);
        map.put("roleId", roleId);
        // roleName is the only value URL-encoded before it is signed.
        map.put("roleName", SignUtils.toURLEncoded(roleName));
        map.put("roleLevel", roleLevel);
        map.put("notifyUrl", notifyUrl);
        map.put("couponId", couponId);
        map.put("extendParams", extendParams);
        map.put("roleCreateTime", roleCreateTime);
        // The signature is computed over the whole map with the app key, so every key and value
        // added above is covered by it.
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        // moveBase64 combines the map and signature into the single string that the API method
        // takes.
        String pyNowPayString = SignUtils.moveBase64(map, sign);
        // The request runs on the IO scheduler and its results are delivered on the main thread,
        // where the dialog, toast and WebView calls below are allowed.
        klwsdkApi.getPYWX(pyNowPayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYWXBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure closes the dialog, shows a toast and ends the
                        // activity without calling the pay callback.
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                        finish();
                    }

                    @Override
                    public void onNext(PYWXBody body) {
                        // Only code 200 counts as success; outTradeNo is saved before the page
                        // opens so the query on return can send it.
                        if (body != null && body.getCode() == 200) {
                            outTradeNo = body.getData().getOutTradeNo();
                            loadingDialog.loaddailogClosed();
                            openMWeb(body.getData().getMwebUrl());
                        } else if (body != null) {
                            loadingDialog.loaddailogClosed();
                            showToast(body.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Places a "wall" order (rType 1) that carries only the amount as productCode, with no
     * product, server or role details; its result handling matches createPrepareOrder.
     */
    private void createWallOrder() {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("rType", 1);
        map.put("deviceType", 2);
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("userId", KSDKMsgUtil.getUserId(mctx));
        map.put("channelId", KSDKMsgUtil.getChlId(mctx));
        map.put("productCode", amount);
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        String pyNowPayString = SignUtils.moveBase64(map, sign);
        klwsdkApi.getPYWX(pyNowPayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYWXBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                        finish();
                    }

                    @Override
                    public void onNext(PYWXBody body) {
                        if (body != null && body.getCode() == 200) {
                            outTradeNo = body.getData().getOutTradeNo();
                            loadingDialog.loaddailogClosed();
                            openMWeb(body.getData().getMwebUrl());
                        } else if (body != null) {
                            loadingDialog.loaddailogClosed();
                            showToast(body.getMessage());
                            finish();
                        }
                    }
                });
    }


    /**
     * Asks the server for the status of outTradeNo; rtyp is both sent as rType and used to decide
     * whether the pay callback is called.
     */
    private void getPYWXQuery(final int rtyp) {
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("rType", rtyp);
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("outTradeNo", outTradeNo);
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("userId", KSDKMsgUtil.getUserId(mctx));
        map.put("channelId", KSDKMsgUtil.getChlId(mctx));
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        String pyNowPayString = SignUtils.moveBase64(map, sign);
        Log.e("getPyNowPayString", "订单查询：" + pyNowPayString);
        klwsdkApi.getPYWXQuery(pyNowPayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed query ends the activity without calling the pay callback in either
                    // flow.
                    @Override
                    public void onError(Throwable e) {
                        showToast("查询支付状态失败，请检查当前网络");
                        loadingDialog.loaddailogClosed();
                        finish();
                    }

                    @Override
                    public void onNext(BaseBody body) {
                        // Code 200 means the order is paid; either flow shows a toast and
                        // finishes.
                        if (body != null && body.getCode() == 200) {
                            loadingDialog.loaddailogClosed();
                            // Only the "prepare" flow (rType 2) notifies the pay callback, so
                            // Delegate.payCallbackListener must already be set when such a payment
                            // is queried.
                            if (rtyp == 2) {
                                // When the ads sync status is 1, this branch only writes a log
                                // line before the callback.
                                if (KSDKMsgUtil.getAdsSyncStatus(mctx) == 1) {
                                    LoggerUtils.i("KLWSDK支付", "上报的预定义事件");
                                }
                                Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_SUCCESS, "支付成功");
                            }
                            showToast("支付成功");
                            finish();

                        } else if (body != null) {
                            // Any non-200 code shows the server message; for rType 2 it is
                            // reported as KSDK_PAY_FAILURE.
                            loadingDialog.loaddailogClosed();
                            showToast(body.getMessage());
                            if (rtyp == 2) {
                                Delegate.payCallbackListener.callback(SDKStatusCode.KSDK_PAY_FAILURE, "支付失败");
                            }
                            finish();
                        }
                    }
                });
    }
}
