/*
 * Connects the shared channel-SDK base class to SdkCenterManger. initChannel must run first: it
 * stores the Activity that orientation, preferences, logout and the charge view later use, and it
 * registers the broadcast receiver that onDestroy unregisters. Login keeps its listener and the
 * returned user id in fields. payChannel builds an order from that user id and an encrypted pay
 * URL from getPayUrl, then reports the result to its listener and to MonitorManage analytics.
 * Lifecycle calls mainly show or hide the manager's floating view, while real-name and play-time
 * results go to globalListener.
 */
package com.drarefen.sdk.channel.bqi;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarefen.base.common.ReleasePro;
import com.drarefen.base.common.abs.AbsChannelSdk;
import com.drarefen.base.common.abs.CommonParams;
import com.drarefen.base.common.abs.innercallbacks.IDialogListener;
import com.drarefen.base.common.abs.innercallbacks.IinitListener;
import com.drarefen.base.common.abs.innercallbacks.IloginStateListener;
import com.drarefen.base.common.abs.innercallbacks.IpayListener;
import com.drarefen.base.common.abs.innercallbacks.IverifyListener;
import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.bean.CheckRealNameInfo;
import com.drarefen.base.common.bean.ServerLoginResult;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;
import com.drarefen.base.common.utils.misc.UIUtil;
import com.drarefen.base.monitor.MonitorManage;
import com.drarefen.base.shell.callback.IActivityCallback;
import com.drarefen.base.shell.callback.IAppication;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiUserExtraData;
import com.drarefen.base.shell.proxy.RealNameCallback;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.ChargeActivity;
import com.drarefen.sdk.SdkCenterManger;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.api.ChargeCallBack;
import com.drarefen.sdk.api.CommonQxCallBack;
import com.drarefen.sdk.api.Constants;
import com.drarefen.sdk.api.ExitCallBack;
import com.drarefen.sdk.api.InitCallBack;
import com.drarefen.sdk.api.LoginCallBack;
import com.drarefen.sdk.api.SdkCallBack;
import com.drarefen.sdk.entry.BQIinitInfo;
import com.drarefen.sdk.entry.BQiPayInfo;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.base.common.utils.encode.Encryption;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BQ extends AbsChannelSdk implements IAppication, IActivityCallback {
    private ICommonInterface iCommonInterface = this;

    /**
     * Set by loginChannel; logoutChannel and the change-user receiver report logouts through it,
     * so both do nothing before a login has been started.
     */
    private IloginStateListener listener;
    /**
     * Set only in initChannel; getLandscape, onDestroy, logoutChannel, payChannel and getPayUrl
     * read it, so they depend on init having run.
     */
    private Activity         mActivity;
    /**
     * Set on a successful login callback and sent as the uid of each pay order and of the login
     * and register analytics.
     */
    private String           userId;


    @Override
    protected void initChannel(Activity activity, final IinitListener initListener) {
        // Must be assigned before getLandscape below, which reads this field rather than its
        // argument.
        mActivity = activity;
        BQIinitInfo init = new BQIinitInfo();
        init.setFromId(CommonParams.getInstance().getNafPackageId());
        init.setGameId(CommonParams.getInstance().getNafPfGameId());
        init.setGameName(CommonParams.getInstance().getNafGameName());
        boolean debugable = ReleasePro.SHOW_LOG;
        // x is the full screen width and y half the screen height, e.g. a 1080x1920 screen gives
        // 1080 and 960.
        init.setLandS(getLandscape(activity));
        init.setxLocation(UIUtil.getScreenWidth(activity));
        init.setyLocation(UIUtil.getScreenHeight(activity) / 2);
        SdkCenterManger sdkCenterManger = SdkCenterManger.getInstance();
        sdkCenterManger.setDebuggable(debugable);
        sdkCenterManger.init(activity, init, new InitCallBack() {
            @Override
            public void callback(int code, String msg) {
                FLogger.d(TAG, "code:" + code + " msg:" + msg);
                // Only code 0 counts as success; msg+"" turns a null message into the text null
                // rather than passing null on.
                if (code==0){
                    initListener.initSuc(null);
                }else {
                    initListener.initFailed(msg+"");
                }
            }
        });
        // One receiver instance is created per init and kept in the field that onDestroy
        // unregisters.
        changeUserRevice = new ChangeUserRevice();

        IntentFilter filter = new IntentFilter(ChangeUserRevice.KEY);  //切换账号的广播
        filter.addAction(ChangeUserRevice.ACTION);        //支付完成的广播
        activity.registerReceiver(changeUserRevice, filter);

        // Real-name completion is forwarded to globalListener with the fixed result code 5.
        sdkCenterManger.setCommonQxSdkCallBack(new CommonQxCallBack() {
            public void realNameOnFinish(String msg) {
                globalListener.onResult(5, msg);
            }
        });
    }

    @Override
    public void onGetRealNameInfo(Activity activity, RealNameCallback callback) {
        // Answers from the manager's current real-name flag and age; a null callback is skipped
        // after the base call.
        super.onGetRealNameInfo(activity, callback);
        if (callback!=null){
            callback.onGetRealNameResult(SdkCenterManger.getInstance().isRealName(),SdkCenterManger.getInstance().getUserAge());
        }
    }

    @Override
    public void checkRealNameInfo(Activity activity, CheckRealNameInfo realNameInfo) {
        // The manager's code and message are passed to globalListener unchanged when one is set.
        SdkCenterManger.getInstance().checkRealNameInfo(activity, realNameInfo.getUserId(), realNameInfo.getName(), realNameInfo.getCode(), new SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                if (globalListener!=null)
                    globalListener.onResult(code, msg);
            }
        });
    }

    @Override
    public void uploadAccountTimes(Activity activity, long time) {
        // Reports the time for the current user id under the platform game id, with the result
        // going straight to globalListener.
        SdkCenterManger.getInstance().uploadAccountTimes(activity, getUser_id(), CommonParams.getInstance().getNafPfGameId(), time, new SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                if (globalListener!=null)
                    globalListener.onResult(code, msg);
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
        FLogger.d(TAG,"onPause");
        try {
            // Pausing always hides the floating view; a failure is only logged.
            SdkCenterManger.getInstance().controlFlowView(activity, false);
        } catch (Exception e) {
            FLogger.Ex(TAG, e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        FLogger.d(TAG,"onResume");
        try {
            // The floating view is shown again only while the service reports a logged-in user.
            if(!BQiService.isLogin){
                SdkCenterManger.getInstance().controlFlowView(activity, false);
            }else{
                SdkCenterManger.getInstance().controlFlowView(activity, true);
            }
        } catch (Exception e) {
            FLogger.Ex(TAG, e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        FLogger.d(TAG,"onDestroy");
        try {
            // Undoes the registration made in initChannel; if this throws, the catch skips the
            // release and preference steps after it.
            activity.unregisterReceiver(changeUserRevice);
            SdkCenterManger.getInstance().DoRelease(activity);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Clears the stored uid by writing an empty string; commit writes synchronously rather
            // than in the background.
            editor.putString("qianxi_uid", "");
            editor.commit();
        } catch (Exception e) {
            FLogger.Ex(TAG, e);
        }
    }

    @Override
    protected void loginChannel(Activity activity, final IloginStateListener listener) {
        // Kept so logoutChannel and the change-user broadcast can report logouts later.
        this.listener = listener;
        ApiClient.getInstance(activity).userRegLog("",1);
        SdkCenterManger.getInstance().showloginView(activity, new LoginCallBack() {
            @Override
            public void callback(int code, String userid, String timervalues, String sign,String msg,int age,int realnameStatus) {
                FLogger.d(TAG,"code:"+code + " userid:"+userid + " timer:"+timervalues + " sign:"+sign);
                    // On code 0 the uid, time and sign from the login view go with real-name
                    // status and age to the base listener for server verification; any other code
                    // reports msg as the failure.
                    if (code==0){
                    // Must be saved here because payChannel later uses it as the order uid.
                    userId = userid;
                        //用户登录，设置账号信息
                        MonitorManage.getInstance().collectLogin("zhanghao",userId);
                        HashMap<String, String> loginParams = new HashMap<>();
                        loginParams.put("realNameStatus",String.valueOf(realnameStatus));
                        loginParams.put("age",String.valueOf(age));
                        loginParams.put("uid", userid);
                        loginParams.put("time", timervalues);
                        loginParams.put("sign", sign);
                        loginParams.put("channel", getChannelName());
                        loginParams.put("game_id", CommonParams.getInstance().getNafGameId());
                        listener.onLoginSuc(loginParams, new IverifyListener() {
                            @Override
                            public Map<String, String> onVerifySuccess(ServerLoginResult result) {
                                // A non-empty ext whose type is registerAndLogin marks a first
                                // login, which is also reported to analytics as a registration.
                                Map<String,String> ext=result.getExt();
                                if (!ext.isEmpty()){
                                    FLogger.d(TAG,"具有特殊参数 :"+ext);
                                    if (ext.get("type").equals("registerAndLogin")){
                                        //注册
                                        FLogger.d(TAG,"register");
                                        MonitorManage.getInstance().collectRegister("zhanghao",userId);
                                    }
                                }
                                return null;
                            }
                        });
                }else {
                    listener.onLoginFailed(msg);
                }
            }
        });
    }

    @Override
    protected void logoutChannel(Activity activity, final boolean shouldRelogin) {
        // Hiding the view touches UI, so it is posted to the UI thread, while the logout notice is
        // sent at once on the calling thread and can arrive before the view is hidden.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCenterManger.getInstance().controlFlowView(mActivity, false);
            }
        });
        if (listener!=null){
            listener.onLogout(shouldRelogin);
        }
    }

    @Override
    protected void payChannel(final Activity activity, final BQiPayParams params, final IpayListener listener) {
        // orderId becomes callbackInfo and the platform order id becomes order_id; getPayUrl sends
        // these as cpOrderId and callback_info respectively.
        BQiPayInfo payParams = new BQiPayInfo();
        payParams.setUid(userId);
        payParams.setAmount(params.getTotalPrice());
        payParams.setCallbackInfo(params.getOrderId());
        payParams.setServerId(params.getServerId());
        payParams.setServerName(params.getServerName());
        payParams.setRoleId(params.getRoleId());
        payParams.setRoleName(params.getRoleName());
        // Millisecond timestamp that goes into the signature; it differs from the seconds value
        // getPayUrl sends as ts.
        String S = System.currentTimeMillis()+"";
        payParams.setTimesTamp(S);
        payParams.setOrder_id(params.getNafOrder().getOrder_id());
        // Must follow all the setters above, since getPayUrl reads them to build and sign the URL.
        String url = getPayUrl(payParams);
        FLogger.d(TAG,"url:"+url);
        payParams.setPayUrl(url);
        payParams.setPayOrderQuery(CommonApis.BASIC_URL_ORDER_QUERY);
        // The order is logged for analytics before the charge view opens, whatever the later
        // outcome.
        MonitorManage.getInstance().collectOrderId(activity,params.getNafOrder().getOrder_id(), "","CNY", params.getTotalPrice());

        SdkCenterManger.getInstance().showChargeView(mActivity, payParams, new ChargeCallBack() {
            @Override
            public void callback(int code, String msg) {
                FLogger.d(TAG,"code:"+code + " msg:"+msg);
                // Without a listener the result is dropped, including the purchase analytics
                // below.
                if (listener == null) return;
                String equal_date = "";
                String orderId = "";
                String pay_type = "";
                // If a key is missing the exception leaves later fields empty; e.g. a message with
                // only equal_date and orderId keeps pay_type empty.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                     equal_date = jsonObject.getString("equal_date");
                     orderId = jsonObject.getString("orderId");
                    String methodType = jsonObject.get("type")+"";//支付方式
                    int method = Integer.parseInt(methodType);
                    // Type 0 maps to weixinpay and 12 to alipay, so type 12 gives alipay; any
                    // other value leaves pay_type empty.
                    if (method == 0){
                        pay_type = "weixinpay";
                    }else if (method == 12){
                        pay_type = "alipay";
                    }

                    // The amount is parsed only for the log line below.
                    String amount = jsonObject.get("amount")+"";//支付金额
                    float account = Float.parseFloat(amount);
                    FLogger.e("bqi_sdk",orderId+"---"+pay_type+"---"+account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success is decided by code alone, even when msg failed to parse; the purchase is
                // recorded once with false, and a second time with true when equal_date is 1.
                if (code==0){
                    listener.onPaySuc("支付成功");
                    MonitorManage.getInstance().collectPay(activity,params.getProductDesc(), params.getProductName(),params.getProductId(),params.getBuyNum(),orderId,pay_type,"CNY", params.getTotalPrice(),false);
                    FLogger.e(TAG,equal_date);
                    if (equal_date.equals("1")){
                        FLogger.e("TTN：版本号：", String.valueOf(Build.VERSION.SDK_INT));
                        MonitorManage.getInstance().collectPay(activity,params.getProductDesc(), params.getProductName(),params.getProductId(),params.getBuyNum(),orderId,pay_type,"CNY", params.getTotalPrice(),true);
                    }
                }else {
                    listener.onPayFail("支付失败");
                }
            }
        });
    }

    /**
     * Registers this instance with ChargeActivity, signs the order fields, encrypts the whole map
     * with a key derived from the current second, and appends the result as p, with that second as
     * ts.
     */
    public String getPayUrl(BQiPayInfo payInfo) {
        ChargeActivity.setICommonInterface(this);
        Map<String, String> headInfo = CommonApiUtil.getHeadInfo(this);
        headInfo.put("uid", payInfo.getUid());
        headInfo.put("server_id", payInfo.getServerId() + "");
        headInfo.put("server_name", payInfo.getServerName());
        headInfo.put("role_id", payInfo.getRoleId());
        headInfo.put("user_name", payInfo.getRoleName());//角色名
        headInfo.put("fee", payInfo.getAmount() + "");
        headInfo.put("callback_info", payInfo.getOrder_id());
        headInfo.put("cpOrderId", payInfo.getCallbackInfo());
        headInfo.put("timestamp", payInfo.getTimesTamp());

        headInfo.put("sdk", "android");
        // device copies the deviceId entry supplied by the common header info.
        headInfo.put("device", headInfo.get("deviceId"));
        headInfo.put("app_name", mActivity.getPackageName());
        headInfo.put("notify_url", Constants.QX__URL_DAQIAN_H5);

        headInfo.put("game_id", CommonParams.getInstance().getNafPfGameId());
        headInfo.put("app_key", CommonParams.getInstance().getNafAppKey());
        // The sign is an MD5 over eight values in this fixed order; fee, user_name and cpOrderId
        // are sent but not signed, and changing the order or the set changes the signature.
        headInfo.put("sign", EncoderUtil.encodeByMD5(
                headInfo.get("uid") + headInfo.get("server_id")
                        + headInfo.get("server_name") + headInfo.get("role_id")
                        + headInfo.get("callback_info") + headInfo.get("notify_url")
                        + headInfo.get("timestamp") + headInfo.get("app_key"))
        );
        String jsonStrings = GsonUtil.GsonToString(headInfo);
        // Seconds since the epoch, e.g. 12345678 ms gives 12345; the key comes from this same
        // value, which is also sent as ts.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String timestampMd5 = EncoderUtil.encodeByMD5(timestamp);
        // Three doublings give eight copies of the digest; a 32-character hex digest becomes 256
        // characters, and indices 0, 5, …, 75 supply the 16 key characters.
        timestampMd5 = timestampMd5 + timestampMd5;
        timestampMd5 = timestampMd5 + timestampMd5;
        timestampMd5 = timestampMd5 + timestampMd5;
        // key: every fifth character of the repeated MD5 of the timestamp, at most 16 characters
        String myKey = new String();
        for (int i = 0; i <= timestampMd5.length() - 1; i += 5) {
            if (myKey.length() >= 16) {
                break;
            }
            myKey = myKey + timestampMd5.charAt(i);
        }
        String p = Encryption.encrypt(jsonStrings, myKey);


        StringBuffer sb = new StringBuffer();
        String parpy_url;
        // An empty PARPY_URL selects the fallback URL as given; otherwise /v1/pay? is appended, so
        // the first parameter starts with & right after the question mark.
        String url = TextUtils.isEmpty(parpy_url = CommonApis.PARPY_URL) ? Constants.QX_URL_H5ORDER : parpy_url + "/v1/pay?";
        sb.append(url);
        sb.append("&p=" + p);
        sb.append("&ts=" + timestamp);
        return sb.toString();
    }



    @Override
    protected boolean exitChannel(final Activity activity, final IDialogListener listener) {
        // Returns true at once; the choice arrives later through the callback, where code 0 sends
        // exit analytics and then confirms, and any other code cancels.
        SdkCenterManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(String msg,int code) {
                FLogger.d(TAG,"code:"+code + " msg:"+msg);
                if (code == 0) {
                    MonitorManage.getInstance().onExit(activity);
                    listener.clickConfirm();
                } else {
                    //取消退出
                    listener.clickCancel();
                }
            }
        });
        return true;
    }

    @Override
    protected void submitChannelData(Activity context, BQiUserExtraData extraData) {

    }

    /**
     * A null context gives false; otherwise the orientation comes from mActivity, and any value
     * other than landscape, portrait included, gives false.
     */
    protected boolean getLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = mActivity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    private ChangeUserRevice changeUserRevice;
    /**
     * Turns a KEY broadcast into a logout with relogin requested through the stored login
     * listener; ACTION broadcasts match the filter but fall through without effect.
     */
    private class ChangeUserRevice extends BroadcastReceiver {
        private static final String KEY = "cn.bqi.change.user";
        private static final String ACTION = "cn.bqi.sdk.pay.action";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(KEY)) {
                FLogger.d(TAG, "ChangeUserRevice onReceive");
                if (listener!=null){
                    listener.onLogout(true);
                }

            }
        }
    }
    @Override
    public int getChannelId() {
        // The id, name and version are constants; onCreate sends the name and version to
        // analytics.
        return 0;
    }

    @Override
    public String getChannelName() {
        return "daqian";
    }

    @Override
    public String getChannelVersion() {
        return "2.1";
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onCreate(Application application) {

        // Sets up the manager first, then reports init to analytics tagged with this channel's
        // name and version.
        SdkCenterManger.getInstance().onAppCreate(application);
        FLogger.d(TAG,"onCreate onCreate");
        MonitorManage.getInstance().collectInit(application,getChannelName(),getChannelVersion());
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {

    }

}
