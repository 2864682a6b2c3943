/*
 * Shows a payment page in a WebView and reports the outcome to BQiService.chargeCallBack.
 * startChargeActivity packs a BQiPayInfo as "params"; onCreate reads the pay URL, both order ids
 * and the order-query URL from it, then sets up the views, settings and clients before loading.
 * The page hands payment links to native apps through shouldOverrideUrlLoading and calls back
 * through DaqianCutJS, whose payClick sets hasClickPay. When the activity is destroyed, that flag
 * decides the outcome: code 1 right away, or a delayed server query for the order status.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.bean.OrderStatus;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.UIUtil;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.sdk.api.Constants;
import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.sdk.entry.BQiPayInfo;
import com.drarefen.sdk.ui.BaseHintDialog;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.util.IsInstallApp;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ToastUitl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeActivity extends Activity {

  private ImageView button_close;

  private WebView webview;
  private String url;

  private Activity activity;

  private static final String TAG = "bqi_sdk";

  public static ICommonInterface iCommonInterface;

  private String naf_orderId;
  private String cp_orderId;

  /**
   * Static so the static query can still read it after the activity is gone; every new onCreate
   * overwrites it.
   */
  private static String basic_url_order_query;

  /**
   * Bound to the main looper, so the delayed runnable starts on the UI thread and then hands the
   * network call to ThreadManager.
   */
  private static Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * The last URL the WebView rejected as an unsupported scheme, kept so openOther can retry it as
   * an intent.
   */
  private String unKnownUrl = "";

  /**
   * Written from the JavaScript bridge thread and read in onDestroy; it stays false unless the
   * page calls payClick.
   */
  private boolean hasClickPay = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Layout and view ids are looked up by name at runtime in the host package's resources.
    setContentView(getResources().getIdentifier("bqi_charge_cut", "layout", getPackageName()));
    activity = this;
    Intent intent = getIntent();
    if (intent == null) {
      ToastUitl.ToastMessage(activity, "获取参数错误！");
      return;
    }

    BQiPayInfo bQiPayInfo = intent.getParcelableExtra("params");
    url = bQiPayInfo.getPayUrl();
    naf_orderId = bQiPayInfo.getOrder_id();
    cp_orderId = bQiPayInfo.getCallbackInfo();
    basic_url_order_query = bQiPayInfo.getPayOrderQuery();
    FLogger.e(TAG, url);
    // initView must run first because both later steps use webview. The WebViewClient is installed
    // before the first load so that navigation is intercepted.
    initView();
    initSettings();
    interParce();

    // Together with onTouchEvent consuming ACTION_OUTSIDE, this stops a tap outside a
    // dialog-styled window from closing the payment screen.
    setFinishOnTouchOutside(false);
  }

  private void interParce() {

    webview.setWebViewClient(new WebViewClient() {

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Log.d(TAG, "加载失败:" + failingUrl);

        // For a scheme the WebView cannot load, the URL is remembered and a fallback page is shown
        // instead. "type=alipay" is appended only when the failing URL starts with "alipay"; any
        // other scheme gets the bare query string.
        if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
          unKnownUrl = failingUrl;

          StringBuilder url = new StringBuilder();
          url.append("https://mduser.sdk-vendor.example/v1/alipay404?");
          if (failingUrl.startsWith("alipay")) {
            url.append("type=alipay");
          }
          Log.d(TAG, "加载404:" + url.toString());

          view.loadUrl(url.toString());
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Log.d(TAG, "准备加载:" + url);
        // The intent fires only when IsInstallApp reports the app is installed; otherwise nothing
        // opens. Returning true in both cases keeps the WebView from loading the link itself. On
        // an exception the activity finishes, which runs the onDestroy reporting.
        if (url.startsWith("weixin://wap/pay?")) {
          try {

            if (IsInstallApp.isWeixinAvilible(activity)) {
              Log.d(TAG, "准备调起微信..");
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(url));
              startActivity(intent);
            }
          } catch (Exception e) {
            UIUtil.toastShortOnMain(activity, "支付异常");
            finish();
          }

          return true;
        } else if (parseScheme(url)) {

          Log.d(TAG, "准备调起支付宝..");
          // If no installed app handles the URL, startActivity throws ActivityNotFoundException
          // and the install prompt is shown instead.
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
          } catch (Exception e) {
            goDownloadAlipay();
          }
          return true;
        } else {
          // False lets the WebView load ordinary http and https pages itself.
          return false;
        }
      }
    });

    Map<String, String> map = new HashMap<>();
    map.put("User-Agent", "Android");

    // On releases 4.4.3 and 4.4.4, instead of loadUrl with headers, a one-line page loaded under
    // the game-center base URL redirects to the pay URL. The redirect therefore starts from that
    // origin rather than from an explicit Referer header.
    if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
      map.put("Referer", Constants.BASIC_GAMECENTER_URL);
      webview.loadUrl(url, map);
    } else {
      webview.loadDataWithBaseURL(Constants.BASIC_GAMECENTER_URL, "<script>window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
    }

    webview.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        Log.d(TAG, "进度.." + newProgress);
        super.onProgressChanged(view, newProgress);
      }
    });
  }


  /**
   * The first button only dismisses the dialog. The second opens the payment app's download page
   * through a VIEW intent, then dismisses.
   */
  void goDownloadAlipay() {
    BaseHintDialog hintDialog = new BaseHintDialog(this);
    hintDialog.setTitle("提示");
    hintDialog.setContent("未检测到支付宝客户端，请安装后重试。");
    hintDialog.showBottomAction();
    hintDialog.setBottomActionClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hintDialog.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse("https://d.alipay.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        hintDialog.dismiss();
      }
    });
    hintDialog.show();
  }

  /**
   * Any URL starting with "alipay", including "alipays:", matches. A URL containing both
   * "platformapi" and "startapp" without that prefix matches only when SDK_INT is above M (23),
   * that is, from API 24 on.
   */
  public boolean parseScheme(String url) {
    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
      return true;
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      if (url.contains("platformapi") && url.contains("startapp")) {
        return true;
      }
    }
    return false;
  }


  private void initSettings() {
    // The cast requires the WebView's parent to be a FrameLayout. In landscape the width becomes
    // 80% of the screen, for example 2400 px gives 1920 px; portrait keeps the layout's own width.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webview.getLayoutParams();
      DisplayMetrics dm = new DisplayMetrics();
      ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
      params.width = (int) (dm.widthPixels * 0.8);
      webview.setLayoutParams(params);
    }

    WebSettings webSettings = webview.getSettings();

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      // The mixed-content setting exists only from API 21 (LOLLIPOP), hence the version check.
      webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    webSettings.setAppCacheEnabled(true);
    webSettings.setDatabaseEnabled(true);

    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    webSettings.setUseWideViewPort(true);
    webSettings.setDomStorageEnabled(true);

    // Bypasses the cache for every load, so the pay page is always fetched from the network even
    // though app cache and database storage are enabled.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    webSettings.setDisplayZoomControls(false);

    webSettings.setAllowFileAccess(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportZoom(true);

    webSettings.setLoadWithOverviewMode(true);

    webSettings.setDefaultTextEncodingName("utf-8");
    webSettings.setAllowFileAccess(true);

    DaqianCutJS dqj = new DaqianCutJS(this);
    // Page scripts reach the bridge as window.webView. Its @JavascriptInterface methods run on a
    // WebView background thread, not the UI thread, which is why openOther and Services post their
    // UI work with runOnUiThread.
    webview.addJavascriptInterface(dqj, "webView");
  }

  private void initView() {
    webview = (WebView) findViewById(getResources().getIdentifier("bqi_id_webview", "id", getPackageName()));

    button_close = (ImageView) findViewById(getResources().getIdentifier("bqi_id_img_btn_close", "id", getPackageName()));
    button_close.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Result code 1 is set before finishing. The charge callback itself still comes from
        // onDestroy.
        setResult(1);
        finish();
      }
    });
  }

  public static void setICommonInterface(ICommonInterface iCommonInterface) {
    ChargeActivity.iCommonInterface = iCommonInterface;
  }

  @Override
  public void onBackPressed() {

    doFinish();

  }

  /**
   * Back first steps through the WebView's history and finishes only when there is no earlier
   * page.
   */
  private void doFinish() {
    if (webview != null && webview.canGoBack()) {
      webview.goBack();
    } else {
      finish();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A page that never called payClick reports failure immediately with code 1. Otherwise the
    // real status is fetched from the server.
    if (hasClickPay) {
      query(naf_orderId, cp_orderId);
    } else {
      BQiService.chargeCallBack.callback(1, "支付失败");
    }
    if (webview != null) {
      webview.destroy();
    }
  }

  /**
   * Static and given the ids as arguments, so it can finish after the activity is destroyed. It
   * waits 5000 ms on the main handler, then runs the request on a worker thread. The callback
   * therefore fires on that worker thread.
   */
  private static void query(final String naf_orderId, final String cp_orderId) {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ThreadManager.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", naf_orderId);
            map.put("cp_order_id", cp_orderId);

            OrderStatus orderStatus = (OrderStatus) CommonApiUtil.postNafCommonApi("daqian", "2.3", basic_url_order_query, map, OrderStatus.class);

            Log.d(TAG, orderStatus.toString());

            try {
              // orderId always carries the game's order id. On success the JSON adds ext, amount,
              // type and equal_date with code 0; otherwise it adds only ext with code 1. If
              // building the JSON throws, the exception is printed and no callback is made.
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("orderId", cp_orderId);
              if (orderStatus.isStauts()) {
                jsonObject.put("ext", "支付成功");
                jsonObject.put("amount", orderStatus.getAmount());
                jsonObject.put("type", orderStatus.gettype());
                jsonObject.put("equal_date", orderStatus.getEqual_date());
                BQiService.chargeCallBack.callback(0, jsonObject.toString());
              } else {
                jsonObject.put("ext", "支付失败");
                BQiService.chargeCallBack.callback(1, jsonObject.toString());
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    }, 5000);
  }

  /**
   * Callers use this entry point: onCreate expects the BQiPayInfo under the "params" extra.
   */
  public static void startChargeActivity(Context context, BQiPayInfo bQiPayInfo) {
    Intent intent = new Intent(context, ChargeActivity.class);
    intent.putExtra("params", bQiPayInfo);
    context.startActivity(intent);
  }

  /**
   * An inner (non-static) class, so its methods can write hasClickPay and unKnownUrl on the
   * enclosing activity.
   */
  public class DaqianCutJS {

    private Activity mContext;

    public DaqianCutJS(Activity mContext) {
      this.mContext = mContext;
    }

    @JavascriptInterface
    public void PayConfirm() {
      // Finishing triggers onDestroy, which sends the charge callback.
      mContext.finish();
    }

    @JavascriptInterface
    public void payClick() {
      Log.i("bqi_sdk", "payClick");

      hasClickPay = true;
    }

    @JavascriptInterface
    public void anLog(String message) {
      Log.i("bqi_sdk", "from js:" + message);
    }

    @JavascriptInterface
    public void openOther() {
      // Does nothing until onReceivedError has recorded a rejected scheme URL. If launching it
      // fails, the install prompt is posted to the UI thread because this runs on the bridge
      // thread.
      if (TextUtils.isEmpty(unKnownUrl)) {
        return;
      }

      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unKnownUrl));
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            goDownloadAlipay();
          }
        });
      }
    }

    @JavascriptInterface
    public void Services() {
      Logger.d(TAG, "Services");

      // The help URL is split on "_" on the bridge thread. The dialog opens only for two or more
      // parts: "a_b" gives 2 parts and shows HelpDialog, "abc" gives 1 and shows nothing.
      String[] helpUrlParts = BQiService.initResult.getHelpUrl().split("_");

      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            if (helpUrlParts.length > 1) {
              new HelpDialog(activity).show();
            }
          } catch (Exception error) {
            error.printStackTrace();
            Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

  }
}
