/*
 * Shows an announcement page in a WebView. startAnnouncementActivity puts the notice config and
 * type id into the intent and keeps the close listener in a static field. On create, a background
 * thread fetches a remote JSON config and sends the raw text to a main-looper handler, which picks
 * the landscape or portrait page URL, reads the extras, wires the close button and loads the page.
 * The page calls back through the ANNOSDK object; closing exits through BQiSdk when the type id is
 * "1", else notifies the listener and finishes.
 */
package com.drarefen.base.common.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.drarefen.base.common.abs.innercallbacks.PageFinishListener;
import com.drarefen.sdk.util.HttpUtil;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.UIUtil;
import com.drarefen.base.common.utils.misc.WebSettingsUtils;
import com.drarefen.base.shell.proxy.BQiSdk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AnnouncementActivity extends Activity {
    private Activity activity;
    private Button closeBtn;
    private WebView webView;
    private String webViewUrl;
    private String account_notice_landscape_url;
    private String account_notice_portrait_url;
    /**
     * Set by startAnnouncementActivity and shared by every instance, so a later start replaces the
     * listener of an earlier one.
     */
    static PageFinishListener mListener;
    /**
     * Both are read from the intent only inside the handler, so until the config answer arrives
     * they are null and a back press takes the doFinish path.
     */
    private String noticeCfg;
    private String typeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at run time, so the host package must ship
        // drarefen_anno, bqi_anno_close and bqi_id_anno_webView.
        setContentView(getResources().getIdentifier("drarefen_anno", "layout", getPackageName()));
        activity = this;
        init(this);

    }

    private void init(final Context context) {
        // Bound to the main looper so handleMessage can touch the views although the message is
        // sent from the fetch thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closed before the answer came: there is no page left to build.
                if (isFinishing()) {
                    return;
                }
                String response = (String) msg.obj;
                if (response != null){

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // notice holds a JSON text of its own and is parsed a second time; a
                        // missing key throws and leaves the remaining URLs unset.
                        String notices = jsonObject.getString("notice");
                        JSONObject noticeUrls = new JSONObject(notices);
                        account_notice_landscape_url = noticeUrls.getString("landscape");
                        account_notice_portrait_url = noticeUrls.getString("portrait");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                noticeCfg = getIntent().getStringExtra("noticeCfg");
                typeId = getIntent().getStringExtra("typeId");
                //如果不是竖屏
                if (!UIUtil.isOritationVertical(context)) {
                    webViewUrl = account_notice_landscape_url;
                    //横屏
                    Log.i("info", "landscape");
                } else {
                    webViewUrl = account_notice_portrait_url;
                    //竖屏
                    Log.i("info", "portrait");
                }
                closeBtn = (Button) findViewById(getResources().getIdentifier("bqi_anno_close",
                        "id", context.getPackageName()));
                webView = (WebView) findViewById(context.getResources().getIdentifier(
                        "bqi_id_anno_webView", "id", context.getPackageName()));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(typeId)){
                            BQiSdk.getInstance().exit(activity);
                        }else {
                            if (mListener != null) {
                                mListener.pageFinish();
                            }
                            finish();
                        }

                    }
                });
                webView(webViewUrl);
            }
        };

        // A thread of its own, not the pool's: its looper is gone with it once the loop has ended.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                String response = HttpUtil.executeHttpGet("https://files.example/yisdk/mjsdk_conf.json");
                Message msg = new Message();
                msg.obj = response;
                handler.sendMessage(msg);
                // Nothing is posted to this looper: quit it, so that the loop returns and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }


    /**
     * Reads the stream line by line with the default charset and appends "\n" to each line, so
     * "a\nb" comes back as "a\nb\n"; the stream is always closed, and an error mid-read returns
     * the lines read so far.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private void threadNotice(final Context context) {

    }

    private void webView(String webViewUrl) {
        WebSettingsUtils.webSettings(this, webView, webViewUrl);
        // Exposes JavaScriptImp to the page as the global ANNOSDK; only its @JavascriptInterface
        // methods are callable from script.
        webView.addJavascriptInterface(new JavaScriptImp(), "ANNOSDK");
    }

    public class JavaScriptImp {
        public JavaScriptImp() {
        }

        /**
         * Returns the noticeCfg extra to the page, null if the intent carried none.
         */
        @JavascriptInterface
        public String getAnnoData() {
            FLogger.d(noticeCfg);
            return noticeCfg;
        }

        /**
         * Opens the given URL outside the app with ACTION_VIEW; startActivity throws
         * ActivityNotFoundException when no installed app handles the URI.
         */
        @JavascriptInterface
        public void getAnnoUrl(String anounceUrl) {
            FLogger.d("announ_url" + anounceUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(anounceUrl);
            intent.setData(contentUrl);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getAnnoRemind(boolean isRemind) {
        }
    }

    @Override
    public void onBackPressed() {
        if ("1".equals(typeId)) {
            BQiSdk.getInstance().exit(activity);
        } else {
            doFinish();
        }


    }

    /**
     * Walks the WebView history first: after the page followed a link, one back press returns to
     * the previous page, and only with no history left is the listener told and the activity
     * finished.
     */
    private void doFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (mListener != null) {
                mListener.pageFinish();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is still null when the activity closes before the handler ran, hence the check.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 公告
     *
     * @param activity
     * @param noticeCfg
     * @param typeId
     * @param pageFinishListener
     */
    public static void startAnnouncementActivity(Activity activity, String noticeCfg, String typeId, final PageFinishListener pageFinishListener) {
        // The listener goes into the static field rather than the intent; the two extras are read
        // back in init's handler.
        mListener = pageFinishListener;
        Intent intent = new Intent(activity, AnnouncementActivity.class);
        intent.putExtra("noticeCfg", noticeCfg);
        intent.putExtra("typeId", typeId);
        activity.startActivity(intent);
    }
}
