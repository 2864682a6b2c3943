/*
 * Shows a floating account panel as a WebView with four radio tabs, each loading one URL taken
 * from a config JSON. The config is read from shared preferences or, when none is stored, fetched
 * through FloatPresenter, which hands the raw response back to showWebView. A bridge object
 * registered as GAMESDK lets the page update the shared BQiService session and the local user
 * database, report real-name results, open help, and ask for logout or a phone call. Bridge calls
 * that need dialogs post messages to a Handler, which builds confirmation dialogs. onDestroy drops
 * pending messages and nulls the handler, so later requests are ignored.
 */
package com.drarefen.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.BaseHintDialog;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.floatview.FlyingBall;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.PhoneInfoUtil;
import com.drarefen.sdk.util.SpUtils;
import com.drarefen.base.common.utils.misc.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as FloatContract.View; in the shown code the presenter reaches it only through
 * setPresenter, showWebView and showToast.
 */
public class FloatFragment extends BaseFragment implements FloatContract.View {

    private RadioButton mHotRBtn;
    private RadioButton mGiftRBtn;
    private RadioButton mAccountRBtn;
    private RadioButton mStrategyRBtn;
    private WebView mWebview;
    /**
     * The four tab targets, all null until getData parses a config; a key missing from the config
     * leaves the later ones unset.
     */
    private String account_personal_url, account_gift_url,
            account_hot_url,
            account_strategy_url;

    /**
     * Set to the personal URL by getData and passed to WebSettingsUtils in processLogic.
     */
    private String webViewUrl;
    /**
     * Message codes for the field handler; the bridge sends them and handleMessage switches on
     * them.
     */
    private static final int HANDLER_GO_LOGOUT = 0x02;
    private static final int HANDLER_GO_CONTACT = 0x03;
    /**
     * Assigned by the FloatPresenter constructor through setPresenter, not by this class directly.
     */
    private FloatContract.Presenter mPresenter;

    public static FloatFragment newInstance() {
        return new FloatFragment();
    }

    @Override
    protected void findViewById() {
        // Views are looked up by resource name; each cast throws ClassCastException if the layout
        // holds a different widget type.
        mHotRBtn = (RadioButton) findViewById("bqi_id_btn_hot");
        mGiftRBtn = (RadioButton) findViewById("bqi_id_btn_libao");
        mStrategyRBtn = (RadioButton) findViewById("bqi_id_btn_gonglue");
        mAccountRBtn = (RadioButton) findViewById("bqi_id_btn_account");
        mWebview = (WebView) findViewById("bqi_id_account_webview");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_account_web");
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter constructor calls setPresenter on this view, so mPresenter is set by this
        // line; the network path in processLogic depends on it.
        new FloatPresenter(this).start();
    }

    @Override
    protected void processLogic() {
        // The stored value is parsed as the config JSON itself, not fetched as an address.
        String config_json = SpUtils.getStringValue(mActivity, "float_config_url");
        if (!TextUtils.isEmpty(config_json)) {
            getData(config_json);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // FloatPresenter ignores this argument and always requests its own fixed
                    // config address.
                    mPresenter.getWebviewURL("");
                }
            });
        }
        // On the stored-config path webViewUrl already holds the personal URL; on the network path
        // getData runs later, when the response arrives.
        Logger.d("webViewUrl===" + webViewUrl);
        WebSettingsUtils.webSettings(mActivity, mWebview, webViewUrl);
        // Page scripts reach the bridge as the global object GAMESDK; only its methods marked
        // JavascriptInterface are callable from the page.
        mWebview.addJavascriptInterface(new QxsdkJs(mActivity), "GAMESDK");
    }

    @Override
    protected void setListener() {
        mHotRBtn.setOnClickListener(this);
        mGiftRBtn.setOnClickListener(this);
        mAccountRBtn.setOnClickListener(this);
        mStrategyRBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both message codes and nulling the handler makes later bridge calls skip their
        // send, because each checks for null first.
        if (handler != null) {
            handler.removeMessages(HANDLER_GO_LOGOUT);
            handler.removeMessages(HANDLER_GO_CONTACT);
            handler = null;
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onClick(View v) {
        // Each tab loads its URL from the last parsed config; before any config has been parsed
        // these fields are still null.
        if (mStrategyRBtn == v) {
            mWebview.loadUrl(account_strategy_url);
        } else if (mAccountRBtn == v) {
            mWebview.loadUrl(account_personal_url);
        } else if (mGiftRBtn == v) {
            mWebview.loadUrl(account_gift_url);
        } else if (mHotRBtn == v) {
            mWebview.loadUrl(account_hot_url);
        }
    }

    @Override
    public void showWebView(String json) {
        Logger.d("showWebView：" + json);
        // Receives the raw response body from FloatPresenter and parses it exactly like a stored
        // config.
        getData(json);
    }

    private void getData(String json) {
        // Expects a shape like
        // {"account":{"account":"u1","strategy":"u2","gift":"u3","hot":"u4"}}; that loads u1.
        // getString returns a nested object as its JSON text, so the inner value may be an object
        // or a string holding JSON.
        try {
            JSONObject obj = new JSONObject(json);
            String account = obj.getString("account");
            JSONObject accountUrls = new JSONObject(account);
            account_personal_url = accountUrls.getString("account");
            account_strategy_url = accountUrls.getString("strategy");
            account_gift_url = accountUrls.getString("gift");
            account_hot_url = accountUrls.getString("hot");
            webViewUrl = account_personal_url;
            mWebview.loadUrl(account_personal_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(FloatContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Bridge methods run on a WebView background thread, which is why dialog work is posted to the
     * handler or to runOnUiThread.
     */
    public class QxsdkJs {

        /**
         * The activity argument is not kept; the methods use the outer fragment's mActivity
         * instead.
         */
        public QxsdkJs(Activity activity) {
        }

        public void copy() {
        }

        /**
         * 账号中心退出登录
         */
        @android.webkit.JavascriptInterface
        public void showloginView() {
            // Only queues a message; the logout confirmation dialog is built in handleMessage.
            if (handler != null)
                handler.sendEmptyMessage(HANDLER_GO_LOGOUT);
        }

        /**
         * 更改密码本地修改
         */
        @android.webkit.JavascriptInterface
        public void UpdatePassword(String password) {
            // The database receives a Session carrying only the password; the in-memory session
            // gets it as both password and newPassword.
            Session session = new Session();
            session.password = password;
            if (BQiService.mSession != null) {
                BQiService.mSession.password = password;
                BQiService.mSession.newPassword = password;
            }
            // 更新数据库
            UserDataBase db = UserDataBase.getInstance(mActivity);
            db.update(session);
        }

        /**
         * 绑定手机本地更改
         */
        @android.webkit.JavascriptInterface
        public void UpdateMobile(String mobile) {
            Session session = new Session();
            session.mobile = mobile;
            if (BQiService.mSession != null) {
                // The literal "false" clears the in-memory number, while the Session written below
                // carries the string as received.
                if (mobile.equals("false")) {
                    BQiService.mSession.mobile = "";
                } else {
                    BQiService.mSession.mobile = mobile;
                }
            }
            // 更新数据库
            UserDataBase db = UserDataBase.getInstance(mActivity);
            db.update(session);
        }


        // 实名认证状态弹窗
        @JavascriptInterface
        public void updaterealNameStatus(int realNameStatus) {
            // Updates only the in-memory session; no database write follows.
            Session session = new Session();
            session.realNameStatus = realNameStatus;
            if (BQiService.mSession != null) {
                BQiService.mSession.realNameStatus = realNameStatus;
            }
        }


        @JavascriptInterface
        public void updaterealName(String data) {
            Log.d("bqi_sdk", "updaterealNameStatus:=================data====" + data);
            try {
                // Empty or null data returns before parsing, so neither the session nor the
                // callback is touched.
                if (TextUtils.isEmpty(data)) {

                    return;
                }
                JSONObject jsonObject = new JSONObject(data);

                if (BQiService.mSession != null) {
                    // Both keys must be integers; a missing key throws, the catch logs it, and the
                    // callback below is skipped.
                    BQiService.mSession.realNameStatus = jsonObject.getInt("real_name_status");
                    BQiService.mSession.age = jsonObject.getInt("age");
                }

                // The callback runs with the raw string even when there is no current session.
                if (BQiService.commonCallBack != null) {
                    BQiService.commonCallBack.realNameOnFinish(data);
                }
            } catch (Exception e) {
                Log.e("bqi_sdk", "updaterealName err" + e.getMessage());
            }

        }

        @JavascriptInterface
        public void updateAttentionHavePrizeStatus(int attentionHavePrizeStatus) {
            // In-memory only, like updaterealNameStatus.
            Session session = new Session();
            session.attentionHavePrizeStatus = attentionHavePrizeStatus;
            if (BQiService.mSession != null) {
                BQiService.mSession.attentionHavePrizeStatus = attentionHavePrizeStatus;
            }
        }

        @JavascriptInterface
        public void updateNotice(boolean isCanceled) {
            // Stores the flag as received: true when the page reports the notice as canceled.
            if (isCanceled) {
                PhoneInfoUtil.setNoticeState(mActivity, true);
            } else {
                PhoneInfoUtil.setNoticeState(mActivity, false);
            }
        }

        /**
         * 显示客服帮助弹窗
         */
        @JavascriptInterface
        public void Services() {
            Logger.d("bqi_sdk", "Services");
            String helpUrl = BQiService.initResult.getHelpUrl();
            // 处理helpUrl
            String[] array = helpUrl.split("_");
            try {
                if (array.length > 1) {
                    //桥接方法不在主线程, 弹窗交给主线程
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new HelpDialog(mActivity).show();
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(mActivity, "异常", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * 一键拨打客服电话
         */
        @JavascriptInterface
        public void PhoneCallTask(String phones) {
            // Message.obtain reuses a pooled message; the number travels in obj to the
            // HANDLER_GO_CONTACT branch.
            Message msg = Message.obtain();
            msg.obj = phones;
            msg.what = HANDLER_GO_CONTACT;
            if (handler != null)
                handler.sendMessage(msg);
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getUserInfo() {
            // Returns an empty string if building the JSON throws JSONException.
            JSONObject user_info = null;
            String userInfo = "";
            try {
                ApiClient apiC = ApiClient.getInstance(mActivity);
                user_info = new JSONObject();
                JSONObject child_uerinfo = new JSONObject();
                JSONObject child_channelinfo = new JSONObject();
                JSONObject child_extfooter = new JSONObject();
                // Without a session all three objects start empty but are still filled by
                // ApiClient and nested below.
                if (BQiService.mSession != null) {
                    // 用户信息
                    child_uerinfo.put("user_id", BQiService.mSession.sessionId);
                    child_uerinfo.put("name", BQiService.mSession.userName);
                    child_uerinfo.put("phone", BQiService.mSession.mobile);
                    child_uerinfo.put("email", BQiService.mSession.email);
                    child_uerinfo.put("password", ""); //密码不交给页面脚本
                    child_uerinfo.put("charge_limit", BQiService.mSession.chargeLimit); //充值限额
                    child_uerinfo.put("real_name_status", BQiService.mSession.realNameStatus); //实名认证情况
                    child_uerinfo.put("login_real_name_cfg", BQiService.mSession.loginRealNameCfg); //登录是否需要实名认证
                    child_uerinfo.put("charge_limit_view_cfg", BQiService.mSession.chargeLimitViewCfg);//游戏内充值是否需要弹窗
                    child_uerinfo.put("age", BQiService.mSession.age); //用户年龄

                    // 游戏信息
                    child_extfooter.put("game_version", PhoneInfoUtil.getPhoneSystem());
                    child_extfooter.put("platform_version", "2.3");

                    // channelinfo
                    child_channelinfo.put("game_id", BQiService.mSession.gameId);
                }
                // Each object goes to ApiClient before it is nested, so whatever ApiClient adds to
                // it appears in the returned JSON.
                apiC.getWebviewCommonsdkParms(child_channelinfo);
                apiC.getCommonsdkParms(child_extfooter);

                user_info.put("user_info", child_uerinfo);
                user_info.put("fuse_channel_info", child_channelinfo);
                user_info.put("ext_footer", child_extfooter);

                // Result shape: {"user_info":{...},"fuse_channel_info":{...},"ext_footer":{...}}.
                userInfo = user_info.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.d("android to js func userInfo");
            return userInfo;


        }
    }

    /**
     * Created with the field, so it is bound to the looper of the thread that constructs the
     * fragment; handleMessage always returns true, marking every message handled.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_GO_LOGOUT) {
                final BaseHintDialog loginOutDialog = new BaseHintDialog(mActivity);
                loginOutDialog.setTitle("切换账号提示");
                loginOutDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
                loginOutDialog.showBottomAction();
                // The first listener only dismisses; the second performs the logout.
                loginOutDialog.setBottomActionClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginOutDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the login flag and hides the floating ball before broadcasting
                        // the change-user action, then closes this fragment.
                        BQiService.isLogin = false;
                        FlyingBall.getInstance().disappear();
                        loginOutDialog.dismiss();
                        // Steps the WebView back one page before the fragment is finished.
                        if (mWebview != null) mWebview.goBack();
                        Intent intent = new Intent();
                        intent.setAction("cn.qianxi.change.user");
                        mActivity.sendBroadcast(intent);
                        finishFragment();
                    }
                });
                loginOutDialog.show();
            } else if (msg.what == HANDLER_GO_CONTACT) {
                final Object tel = msg.obj; //消息处理完即被回收, 先取出号码
                final BaseHintDialog contactDialog = new BaseHintDialog(mActivity);
                contactDialog.setTitle("确认拨打电话提示");
                contactDialog.setContent("请确认是否立即联系客服");
                contactDialog.showBottomAction();
                // The first listener only dismisses; the second opens the dialer.
                contactDialog.setBottomActionClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                        if (mWebview != null) mWebview.goBack();
                        // ACTION_DIAL only fills in the dialer without placing the call; tel is
                        // joined with its toString, so a null obj yields "tel:null".
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                        finishFragment();
                    }
                });
                contactDialog.show();
            }
            return true;
        }
    });
}
