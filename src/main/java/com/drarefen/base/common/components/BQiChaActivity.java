/*
 * Shows a payment web page in a WebView, sends pay-scheme links to outside apps, and after the
 * page closes checks the order status and reports it to the game listener. get_url builds the page
 * address: a signed parameter map is turned into JSON, encrypted with a key made from the current
 * seconds timestamp, and added with that timestamp to the H5 order URL. onCreate reads url,
 * orderId and cp_orderId from the launching Intent, then sets up the view, the settings and the
 * WebView clients in that order. The page's script sets hasClickPay through the webView bridge,
 * and onDestroy queries the order only when that flag is set. query and deliver read the static
 * iCommonInterface and globalListener, so both setters must be called before a page is closed
 * after a pay click.
 */
package com.drarefen.base.common.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.drarefen.base.common.abs.AbsChannelSdk;
import com.drarefen.base.common.abs.CommonParams;
import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.bean.OrderStatus;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.common.utils.encode.MD5Provider;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;
import com.drarefen.base.common.utils.misc.PhoneInfo;
import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.base.common.utils.misc.UIUtil;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.module.ModuleFactory;
import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiSdk;
import com.drarefen.base.shell.proxy.ISdkListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BQiChaActivity extends Activity {
    private static final String TAG = "bqi_sdk";

    /**
     * Bound to the main looper, so the delayed query starts on the UI thread and results posted
     * from the worker thread reach the listener on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    WebView webview;
    ImageView button_close;
    Map<String/*头信息*/, String/*头部参数*/> wxExtraHeaders = new HashMap<String/*头信息*/, String/*头部参数*/>();
    String url;
    /**
     * Receives onPaySuc or onPayFail from deliver; it is static, so the latest setINafsdkListener
     * call applies to every instance and to queries still pending.
     */
    public static ISdkListener globalListener;
    private Activity activity;
    /**
     * Platform order id from the Intent extra orderId; it is sent as order_id in the status query.
     */
    private String naf_orderId;
    /**
     * The game's own order id from the extra cp_orderId; it is sent as cp_order_id and returned to
     * the game as orderId in the result JSON.
     */
    private String cp_orderId;
    /**
     * Static and shared by all instances; query passes it to postNafCommonApi after the activity
     * may already be destroyed.
     */
    public static ICommonInterface iCommonInterface;
    /**
     * Set by page script through payClick on the WebView bridge thread and read in onDestroy;
     * while false, closing the page sends no result to the game.
     */
    private boolean hasClickPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name at run time, so the host app must ship a layout called
        // drarefen_sdk_cut.
        setContentView(getResources().getIdentifier("drarefen_sdk_cut","layout", getPackageName()));
        activity = this;
        url = getIntent().getStringExtra("url");
        naf_orderId = getIntent().getStringExtra("orderId");
        cp_orderId = getIntent().getStringExtra("cp_orderId");
        FLogger.d(TAG, "切pa:" + url);
        // Order matters: initView finds webview, initSettings then configures it and adds the
        // bridge, and interParce starts the load only after both are in place.
        initView();
        initSettings();
        interParce();
    }

    private void interParce() {
        webview.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the link itself. The weixin branch
            // always returns true; the alipay branch returns true only when starting the app
            // throws, and after a successful start it falls through to false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FLogger.d("bqi_http", "准备加载:" + url);

                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        FLogger.d("bqi_http", "准备调起微信..");

                        // Implicit VIEW intent on the pay URL; with no installed app that handles
                        // the scheme, startActivity throws ActivityNotFoundException.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    }catch (Exception exp){
                        // The missing-handler case is told apart by the exception message. Both
                        // cases toast and close the activity, but only the other failures are
                        // logged.
                        if (exp.getMessage().contains("No Activity found")){
                         UIUtil.toastShortOnMain(activity,"微信未安装或者版本太低.");
                         finish();
                         return true;
                        }
                        UIUtil.toastShortOnMain(activity,"支付异常");
                        finish();
                        FLogger.Ex("bqi_http",exp);
                    }
                    return true;
                }
                // Tested after the weixin prefix, so a weixin pay link never reaches this check.
                if (parseScheme(url)) {
                    FLogger.d("bqi_http", "准备调起支付宝..");
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        // Unlike the weixin branch, a failure here leaves the activity open, and
                        // only the missing-handler case shows a toast.
                        if (e.getMessage().contains("No Activity found")){
                            UIUtil.toastShortOnMain(activity,"支付宝未安装或者版本太低.");
                        }
                        FLogger.Ex("bqi_http", e);
                        return true;
                    }
                }
                return false;
            }
        });
        Map<String/*头信息*/, String/*头部参数*/> extraHeaders = new HashMap<String/*头信息*/, String/*头部参数*/>();
        // These headers go with this first request only; later navigations inside the page do not
        // carry this map.
        extraHeaders.put("User-Agent", "Android");
        webview.loadUrl(url, extraHeaders);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                FLogger.d("bqi_http", "进度.." + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initSettings() {
        WebSettings settings = webview.getSettings();
        // Mixed content mode exists from API 21, so on older versions the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each page load go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);

        // 要和js里面的对象名字一样
        DaqianCutJS js = new DaqianCutJS(this);
        // Only the methods of DaqianCutJS marked @JavascriptInterface can be called from page
        // script on API 17 and above.
        webview.addJavascriptInterface(js, "webView");
    }


    private void initView() {
        // Both views are found by resource name, so the layout must contain daqian_webview and
        // daqian_img_btn_close.
        webview = (WebView) findViewById(getResources().getIdentifier("daqian_webview","id", getPackageName()));
        button_close = (ImageView) findViewById(getResources().getIdentifier("daqian_img_btn_close","id", getPackageName()));
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 marks a close by the user. finish then leads to onDestroy, which
                // still queries the order if the page reported a pay click.
                setResult(1);
                finish();
            }
        });
    }

    /**
     * 判断scheme是不是支付宝scheme
     *
     * @param url 访问地址
     * @return true: 支付宝scheme ; false: 不是支付宝scheme
     */
    public boolean parseScheme(String url) {
        // A prefix match on alipay, so links starting with alipays: or alipay: both return true.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            return true;
        }
        // Above API 23, a URL that contains both platformapi and startapp also matches without an
        // alipay prefix. The test is case-sensitive, so startApp would not match.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
            return true;
        }
        return false;
    }

    /**
     * Bridge object seen by page script as webView; its methods run on the WebView's bridge
     * thread, not the UI thread.
     */
    public class DaqianCutJS {

        private Activity mContext;

        public DaqianCutJS(Activity context) {

            mContext = context;
        }

        @JavascriptInterface
        public void PayConfirm() {
            // Closes the host activity from script, which leads to onDestroy and, if payClick came
            // first, to the order query.
            mContext.finish();

        }

        @JavascriptInterface
        public void payClick() {
            FLogger.i("bqi_http", "payClick");
            // Only this call turns on the status query in onDestroy; a page that never calls it
            // closes without sending any result to the game.
            hasClickPay = true;
        }

        @JavascriptInterface
        public void anLog(String log) {
            FLogger.i("bqi_http", "from js:" + log);
        }

    }

    /**
     * Starts from the common head fields, adds user, role, price and order fields, signs part of
     * them, then encrypts the whole map as JSON. Needs the user id and the pay params' NafOrder to
     * be set.
     */
    public static String get_url(AbsChannelSdk ab, BQiPayParams bQiPayParams) {
        Map<String, String> params = CommonApiUtil.getHeadInfo(ab);
        params.put("uid", ab.getUser_id());
        params.put("server_id", bQiPayParams.getServerId());
        params.put("server_name", bQiPayParams.getServerName());
        params.put("role_id", bQiPayParams.getRoleId());
        params.put("user_name", bQiPayParams.getRoleName());
        params.put("fee", bQiPayParams.getTotalPrice() + "");
        params.put("callback_info", bQiPayParams.getNafOrder().getOrder_id());
        params.put("app_package", CommonParams.getInstance().getNafGameName());
        params.put("app_name", CommonParams.getInstance().getNafGameName());
        params.put("device", PhoneInfo.getInstance(BQiSdk.getInstance().getContext()).deviceInfo);
        params.put("platform", ab.getChannelVersion());
        params.put("system_language", PhoneInfo.getInstance(BQiSdk.getInstance().getContext()).lang);
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("sdk", "android");

        params.put("cpOrderId", bQiPayParams.getOrderId());
        params.put("game_id", CommonParams.getInstance().getNafPfGameId());
        params.put("is_majia", "0");
        params.put("notify_url", CommonApis.BASIC_URL_DAQIAN_H5);
        // The sign base joins uid, server_id, server_name, role_id, callback_info, notify_url and
        // timestamp, then the platform key, with no separators; the other fields are not signed. A
        // null value is added as the text null.
        String base = params.get("uid") + params.get("server_id") + params.get("server_name") + params.get("role_id")
                + params.get("callback_info") + params.get("notify_url") + params.get("timestamp")+ CommonParams.getInstance().getNafPfKey();
        String sign = MD5Provider.md5string(base);
        params.put("sign", sign);
        String p = GsonUtil.GsonToString(params);
        FLogger.d(TAG, "参数加密前:" + p);
        // A second timestamp, in seconds, apart from the millisecond one signed above; it is sent
        // as ts, and the key below is derived from it alone.
        String ts = System.currentTimeMillis() / 1000 + "";
        String secretKey = MD5Provider.md5string(ts);
        // Three doublings give eight copies of the digest text; a 32-character hex digest becomes
        // 256 characters.
        secretKey = secretKey + secretKey;
        secretKey = secretKey + secretKey;
        secretKey = secretKey + secretKey;
        String mKey = new String();
        // Takes every fifth character until 16 are collected. With a 32-character digest the picks
        // are indices 0, 5, 10 up to 75, running into the third copy, and the loop breaks at i =
        // 80.
        for (int i = 0; i <= secretKey.length() - 1; i += 5) {
            if (mKey.length() < 16) {
                mKey += secretKey.charAt(i);
            } else {
                break;
            }
        }
        String str = Encryption.encrypt(p, mKey);
        // p and ts are added with & and no ?, so BASIC_URL_H5ORDER must already hold a query
        // string.
        return new StringBuffer().append(CommonApis.BASIC_URL_H5ORDER)
                .append("&p=" + str)
                .append("&ts=" + ts)
                .toString();

    }

    /**
     * Replaces the listener for all instances, including any query already waiting to deliver.
     */
    public static void setINafsdkListener(ISdkListener iNafsdkListener) {
        globalListener = iNafsdkListener;
    }

    public static void setICommonInterface(ICommonInterface iCommonInterface) {
        BQiChaActivity.iCommonInterface = iCommonInterface;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pages that called payClick trigger a status query; the channel module is looked up
        // here, after super.onDestroy.
        if (hasClickPay){
            ICommonInterface channel= ModuleFactory.getInstance().getChannelModule(activity);
            query(naf_orderId,cp_orderId,channel.getChannelName());
        }else{
            FLogger.i(TAG,"NOT click");
        }
    }

    /**
     * 延迟5秒查询订单状态，并把结果回调给cp.
     * @param naf_orderId
     * @param cp_orderId
     * @param channelName
     */
    private static void query(final String naf_orderId, final String cp_orderId, final String channelName) {
        // Waits 5000 ms on the main handler, then moves the blocking network call to a
        // ThreadManager worker. By then the activity may be gone, so only static fields and the
        // captured ids are used.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,String> p = new HashMap<String,String>();
                        p.put("order_id", naf_orderId);
                        p.put("cp_order_id", cp_orderId);

                        // Synchronous POST with order_id and cp_order_id; isStauts on the returned
                        // OrderStatus chooses success or failure.
                        OrderStatus orderStatus = (OrderStatus) CommonApiUtil.postNafCommonApi(iCommonInterface,
                                CommonApis.BASIC_URL_ORDER_QUERY, p, OrderStatus.class);
                        FLogger.d(TAG,orderStatus.toString());
                        String orderType =orderStatus.gettype();
                        if ("12".equals(orderType)) {

                        } else {

                        }
                        try {
                            // The result JSON holds the game's order id under orderId and a fixed
                            // text under ext, for example {"orderId":"A1","ext":"支付成功"} on
                            // success.
                            JSONObject conObject = new JSONObject();
                            conObject.put("orderId",cp_orderId);
                            if (orderStatus.isStauts()) {
                                conObject.put("ext", "支付成功");
                                FLogger.w("bqi_http", "回调cp 支付成功:" + conObject.toString());
                                deliver(true, conObject.toString());
                            } else {
                                conObject.put("ext", "支付失败");
                                FLogger.w("bqi_http", "回调cp 支付失败:" + conObject.toString());
                                deliver(false, conObject.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 5000);

    }

    /** Hands the pay result to the game on the main thread, as the channel pay path does. */
    private static void deliver(final boolean paid, final String result) {
        // globalListener is read when the runnable runs on the main thread, not when deliver is
        // called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    globalListener.onPaySuc(result);
                } else {
                    globalListener.onPayFail(result);
                }
            }
        });
    }

}
