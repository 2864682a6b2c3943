/*
 * Full-screen Activity that loads the page named by the "webview_url" intent extra into a
 * ProgressWebView and exposes a QxsdkJs bridge to the page's scripts under the name GAMESDK.
 * onCreate builds the window and header, then initProgressWebView configures the view, starts
 * loading and attaches the link and chrome handlers. File-picker requests from the page are stored
 * as pending callbacks and answered in onActivityResult. Bridge calls read and modify the shared
 * BQiService.mSession and the local user database, so changes made in the page are seen by the
 * rest of the SDK. The back key and the header back button step through page history before
 * closing.
 */
package com.drarefen.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.ui.BaseHintDialog;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.ProgressWebView;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.PhoneInfoUtil;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebviewPageActivity extends Activity {
    private Context mContext;
    private Activity activity;
    private String url;
    private TextView titleView;
    private ProgressWebView progressWebView;
    /**
     * Pending single-URI callback, set by openFileChooserImpl and cleared once onActivityResult
     * has delivered a value, so each callback is answered at most once.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; cleared after onActivityResult answers it.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    protected ValueCallback<Uri> uploadFile;
    /**
     * Request codes that onActivityResult compares against to decide which pending callback
     * receives the picked file.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Kept in a field so that the click listeners created inside showloginView can dismiss the
     * same dialog instance they belong to.
     */
    private BaseHintDialog baseHintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        activity = this;
        // A missing or empty URL shows a toast and finishes before any layout is set, so
        // everything after this check can rely on url being non-empty.
        url = getIntent().getStringExtra("webview_url");
        if (TextUtils.isEmpty(url)) {
            ToastUitl.ToastMessage(WebviewPageActivity.this, "url为空");
            finish();
            return;
        }
        Logger.d(url);
        try {
            // Wrapped in try so that a failure while setting the acceleration flag does not stop
            // the page from opening.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "bqi_webview_page"));
        // The header back button goes through doFinish and so steps back in history first, while
        // the close icon below finishes the Activity at once.
        Button btn_finish = (Button) findViewById(ResourceUtil.getId(this, "bqi_id_webview_back"));
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        titleView = (TextView) findViewById(ResourceUtil.getId(this, "bqi_id_webview_title"));

        ImageView close = (ImageView) findViewById(ResourceUtil.getId(this, "bqi_id_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last because it looks up the container view from the layout set above.
        initProgressWebView(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initProgressWebView(Context context) {
        mContext = this;
        // The web view is built in code and then inserted into the container FrameLayout from the
        // layout, rather than being declared in it.
        progressWebView = new ProgressWebView(this);
        progressWebView.setProgressBarVisible(false);
        progressWebView.setVerticalScrollBarEnabled(true);
        progressWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach the @JavascriptInterface methods of QxsdkJs through the global object
        // GAMESDK.
        progressWebView.addJavascriptInterface(new QxsdkJs(this), "GAMESDK");
        FrameLayout containerView = (FrameLayout) findViewById(ResourceUtil.getId(this, "bqi_id_webview_container"));
        containerView.addView(progressWebView);

        WebSettings settings = progressWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Cache, database and geolocation storage each get their own private app directory,
        // created by getDir if it does not exist.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must precede getInstance, which throws IllegalStateException when no
        // instance has been created yet.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // With no network, an inline message is shown as HTML instead of requesting the page.
        if (ApiClient.isNetworkConnected(this)) {
            progressWebView.loadUrl(url);
        } else {
            progressWebView.loadData("网络异常,请检查重试", "text/html; charset=UTF-8", null);
        }
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.d("onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("onPageFinished");
            }

            // Returning true means the link was handled here and the WebView must not load it;
            // false lets the WebView load it itself. tel: links are handed to the system via
            // ACTION_VIEW and return true. http and https links are loaded explicitly only when
            // there is history, the hit type is known and its extra lacks the fixed host string;
            // otherwise they go to the default loader. Any other scheme also returns true, so
            // nothing is loaded for it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                Logger.d("hitTestResult = " + hitTestResult);
                Logger.d("url = " + url);
                if (url.startsWith("tel:")) {//WebView中打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebviewPageActivity.this.startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Example: the first link tapped on a freshly opened page finds no history,
                    // canGoBack is false, and the WebView loads that link by default.
                    if (view.canGoBack() && hitTestResult != null) {
                        if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            // 未知类型交给WebView默认处理
                            return false;
                        }
                        if (hitTestResult != null) {
                            String extra = hitTestResult.getExtra();
                            // Links whose hit extra contains this host string are left to the
                            // WebView's own loading.
                            if (extra != null && extra.contains("gm.sdkvendor.example")) {
                                return false;
                            }
                        }
                        // 在当前WebView中加载
                        view.loadUrl(url);
                    } else {// 无法返回时交给WebView默认处理
                        Logger.d("!view.canGoBack()");
                        return false;
                    }

                }
                return true;
            }

        });
        progressWebView.setWebChromeClient(new WebChromeClient() {

            // Andrioid 5.0+ 用的是这个
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes over the callback, so onActivityResult must answer it, even
                // with an empty array, for the request to complete.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("webview title:" + view.getTitle());
                // The title is recomputed on each received title: offline it shows the network
                // error text, online it shows the page title when non-empty.
                if (!ApiClient.isNetworkConnected(view.getContext())) {
                    titleView.setText("网络异常");
                } else {
                    if (titleView != null) {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            String titleText = view.getTitle();
                            // Titles longer than 10 characters are cut to their first 10 plus
                            // "...", so a 14-character title is shown as 13 characters; a title of
                            // exactly 10 is kept whole.
                            if (titleText.length() > 10) {
                                titleText = titleText.substring(0, 10) + "...";
                            }
                            titleView.setText(titleText);
                        }

                    }

                }
            }
        });

    }

    /**
     * Single-URI picker path; it stores its callback for the FILECHOOSER_RESULTCODE branch of
     * onActivityResult and accepts any openable content type.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        Logger.d("open FileChooser");
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Wraps an ACTION_GET_CONTENT request for any openable type in an explicit ACTION_CHOOSER
     * intent titled "File Chooser"; the stored callback is answered in the
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5 branch.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        Logger.d("open FileChooser For Android5");
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        Logger.d("webview onActivityResult");
        // Results that arrive after the web view is gone are dropped without answering any
        // callback.
        if (progressWebView == null)
            return;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Logger.d("onActivityResult FILECHOOSER_RESULTCODE");
            if (null == mUploadMessage)
                return;
            // A cancelled pick or an intent without data yields null for the single-URI callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            Logger.d("onActivityResult FILECHOOSER_RESULTCODE_FOR_ANDROID_5");
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // On cancel the callback gets an empty array rather than nothing, so the pending
            // request is still answered in every case that reaches here.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Cleared so that a later result cannot reach a callback that has already been
            // answered.
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * Shared by the back key and the header back button: one step back in web history while there
     * is any, otherwise finish.
     */
    private void doFinish() {
        if (progressWebView != null && progressWebView.canGoBack()) {
            progressWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate for an empty URL, where the web view
        // is never created.
        if (progressWebView != null)
            progressWebView.destroy();
    }

    /**
     * Bridge object whose annotated methods are called from a WebView background thread rather
     * than the UI thread, which is why view and dialog work below is posted with runOnUiThread.
     */
    public class QxsdkJs {
        private Activity mContext;

        public QxsdkJs(Activity context) {
            mContext = context;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Stays empty when building the JSON throws, so the page receives an empty string
            // rather than a partly built object.
            String userInfoStr = "";
            try {
                ApiClient client = ApiClient.getInstance(mContext);
                JSONObject result = new JSONObject();
                JSONObject user_info = new JSONObject();
                JSONObject fuse_channel_info = new JSONObject();
                JSONObject ext_footer = new JSONObject();
                // Without a session, user_info is sent as an empty object while the channel and
                // footer parts are still filled in.
                if (BQiService.mSession != null) {
                    user_info.put("user_id", BQiService.mSession.sessionId);
                    user_info.put("name", BQiService.mSession.userName);
                    user_info.put("phone", BQiService.mSession.mobile);
                    user_info.put("email", BQiService.mSession.email);
                    user_info.put("password", ""); //密码不交给页面脚本
                    user_info.put("charge_limit", BQiService.mSession.chargeLimit);
                    user_info.put("real_name_status", BQiService.mSession.realNameStatus);
                    user_info.put("login_real_name_cfg", BQiService.mSession.loginRealNameCfg);
                    user_info.put("charge_limit_view_cfg", BQiService.mSession.chargeLimitViewCfg);
                    user_info.put("age", BQiService.mSession.age);
                }
                Logger.d(fuse_channel_info);
                // Both objects are handed to ApiClient first and only then put into result, so
                // result carries whatever they hold after these calls.
                client.getWebviewCommonsdkParms(fuse_channel_info);
                client.getCommonsdkParms(ext_footer);
                result.put("user_info", user_info);
                result.put("fuse_channel_info", fuse_channel_info);
                result.put("ext_footer", ext_footer);
                userInfoStr = result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.d("android to js func userInfo");
            return userInfoStr;
        }

        @JavascriptInterface
        public void showloginView() {
            // The confirm dialog is created and shown on the UI thread; cancelling only dismisses
            // it, while confirming also steps the page back and broadcasts the account change.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseHintDialog = new BaseHintDialog(mContext);
                    baseHintDialog.setTitle("切换账号提示");
                    baseHintDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
                    baseHintDialog.showBottomAction();
                    baseHintDialog.setBottomActionClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseHintDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //1.关闭
                            baseHintDialog.dismiss();
                            //2.webview返回
                            progressWebView.goBack();
                            //3.发送广播
                            Intent intent = new Intent();
                            // Receivers registered for this action are notified of the account
                            // switch; the intent carries no extras, so they must get any details
                            // elsewhere.
                            intent.setAction("cn.bqi.change.user");
                            mContext.sendBroadcast(intent);
                        }
                    });
                    baseHintDialog.show();
                }
            });
        }

        //修改密码操作
        @JavascriptInterface
        public void UpdatePassword(String password) {
            // The partial Session holds only the username as key and the new password for the
            // database update, while the live session gets both its password and newPassword set
            // to the same value.
            Session session = new Session();
            session.password = password;
            session.userName = BQiService.mSession.userName;
            BQiService.mSession.password = password;
            BQiService.mSession.newPassword = password;
            UserDataBase.getInstance(mContext).update(session);
        }

        //更新绑定手机数据
        @JavascriptInterface
        public void UpdateMobile(String mobile) {
            Session session = new Session();
            session.mobile = mobile;
            session.userName = BQiService.mSession.userName;
            // The page sends the literal string "false" to mean unbinding; it is stored as an
            // empty mobile in both the database record and the live session.
            if ("false".equals(mobile)) {
                session.mobile = "";
                BQiService.mSession.mobile = "";
            } else {
                BQiService.mSession.mobile = mobile;
            }

            UserDataBase.getInstance(mContext).update(session);
        }

        //更新实名制状态
        @JavascriptInterface
        public void updaterealNameStatus(int realNameStatus) {
            // Only the live session is changed here, so isRealName in SdkCenterManger reflects the
            // new status at once while the database record is not updated.
            Session session = new Session();
            session.realNameStatus = realNameStatus;
            BQiService.mSession.realNameStatus = realNameStatus;
        }

        //更新公告状态
        @JavascriptInterface
        public void updateNotice(boolean isFirst) {
            // Stores the page's flag as the notice state through PhoneInfoUtil.
            if (isFirst) {
                PhoneInfoUtil.setNoticeState(mContext, true);
            } else {
                PhoneInfoUtil.setNoticeState(mContext, false);
            }
        }

        //客服中心
        @JavascriptInterface
        public void Services() {
            // The help dialog opens only when splitting the help URL on "_" gives more than one
            // part: "a_b" opens it, while "ab" and "a_" give one part and do not.
            String helpUrl = BQiService.initResult.getHelpUrl();
            String[] split = helpUrl.split("_");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception while building or showing the dialog is caught and reported
                    // with a short toast instead of ending the Activity.
                    try {
                        if (split.length > 1) {
                            HelpDialog helpDialog = new HelpDialog(mContext);
                            helpDialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        public void copy() {
        }

    }

}
