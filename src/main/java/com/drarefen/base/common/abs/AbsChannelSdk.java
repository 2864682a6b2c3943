/*
 * Adapts one channel SDK to the common interface the game calls (init, login, pay, role data,
 * logout, exit), while subclasses supply the channel-specific steps through abstract hooks.
 * initModule asks for READ_PHONE_STATE, then calls initChannel. The channel's success reaches
 * initListener, which runs connectServer on a worker thread: a network check, a downtime check,
 * the init request, an optional announcement, an update check, and finally initSuc or initFailed
 * to the game. A channel login reaches iloginStateListener, then loginVerify checks it with the
 * server and notifyLoginSuc starts a one-minute heartbeat. pay fetches a server order and routes
 * it through the main-thread handler, and every step relies on the shared flags hasInit, hasLogin,
 * hasLimit and user_id.
 */
package com.drarefen.base.common.abs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.base.common.abs.innercallbacks.IDialogListener;
import com.drarefen.base.common.abs.innercallbacks.IinitListener;
import com.drarefen.base.common.abs.innercallbacks.IloginStateListener;
import com.drarefen.base.common.abs.innercallbacks.IpayListener;
import com.drarefen.base.common.abs.innercallbacks.IverifyListener;
import com.drarefen.base.common.abs.innercallbacks.PageFinishListener;
import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.api.HttpRequest;
import com.drarefen.base.common.bean.BaseOrderId;
import com.drarefen.base.common.bean.CheckRealNameInfo;
import com.drarefen.base.common.bean.DownTime;
import com.drarefen.base.common.bean.IOrder;
import com.drarefen.base.common.bean.InitResult;
import com.drarefen.base.common.bean.ServerLoginResult;
import com.drarefen.base.common.components.AnnouncementActivity;
import com.drarefen.base.common.components.BQiChaActivity;
import com.drarefen.base.common.ui.NoticeDialog;
import com.drarefen.base.common.ui.UpdateUIDialog;
import com.drarefen.base.common.update.DownLoadService;
import com.drarefen.base.common.utils.MessageManager;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.common.utils.encode.MD5Provider;
import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;
import com.drarefen.base.common.utils.misc.NetWorkUtils;
import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.base.common.utils.misc.TimeUtils;
import com.drarefen.base.common.utils.misc.UIUtil;
import com.drarefen.base.shell.callback.IActivityCallback;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiUserExtraData;
import com.drarefen.base.shell.proxy.ISdkListener;
import com.drarefen.base.shell.proxy.RealNameCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsChannelSdk implements ICommonInterface, IActivityCallback {
    protected static String TAG = "bqi_sdk";

    /**
     * Delay for the heartbeat: 1000 * 60 = 60000 ms, so one minute. Both the first post in
     * reportHeart and each re-post in heartRunnable use it.
     */
    private static long HEARTBEATINTERVAL = 1000 * 60;

    /**
     * 启动封停对话框
     */
    private static final int TYPE_SHOW_DOWNTIME_DIALOG = 100;

    //从服务器加载的初始化公告
    private static final int TYPE_SHOW_INIT_DIALOG = 101;

    //从服务器加载的更新公告
    private static final int TYPE_SHOW_UPDATE_DIALOG = 102;

    /**
     * Sent 2000 ms after a login succeeds. The handler then runs a SubPackageController check on
     * the main thread.
     */
    private static final int TYPE_CHECK_PACKAGE = 103;

    /**
     * Carries the BQiPayParams of an order whose isChapy is false, so payChannel runs on the main
     * thread.
     */
    private static final int TYPE_PAY_CHANNEL = 300;

    /**
     * Carries a three-element String array for the BQiChaActivity page. It is also the request
     * code of startActivityForResult, and it is protected so subclasses can see it.
     */
    protected static final int TYPE_CHA_PAY = 200;


    /**
     * Set to this in initModule and handed to CommonApiUtil, DataDispatcher and BQiChaActivity for
     * every request. It stays null until initModule has run.
     */
    private ICommonInterface commonInterface;
    /**
     * Last server init response, or null before connectServer gets one. login reads it for the ban
     * flag, and the handler reads its notice.
     */
    private InitResult initResult;

    /**
     * The game's callbacks. Nearly every result reaches the game through it, posted to the UI
     * thread with UIUtil.runUI.
     */
    protected ISdkListener globalListener;
    /**
     * Account id confirmed by the server in loginVerify. It is cleared to "" on login failure or
     * logout, and is sent with orders, role data and heartbeat checks.
     */
    private String user_id;

    /**
     * Only set to true, by updateApkManage when the update response holds a "data" object;
     * notifyInitSuc reads it right after that call.
     */
    private boolean isUpdateApk = false;
    /**
     * Activity given to initModule. It is kept for toasts, dialogs, UI-thread posting and activity
     * starts for the rest of the session.
     */
    private Activity activity;
    ////////////////////////////////////////////sdk公共方法////////////////////////////////////////////
    private String moduleName;

    /**
     * Removes any pending heartbeat before posting a new one, so repeated calls leave exactly one
     * runnable queued. The first account check happens one interval after the call, not at once.
     */
    public void reportHeart() {
        if (heartRunnable != null) {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
            MessageManager.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);
        }
    }

    /**
     * Checks the account, then re-posts itself, so once started it repeats every minute until
     * removeHeart or onDestroy removes it. The network work itself moves to ThreadManager inside
     * checkAccountStatus.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            checkAccountStatus();
            MessageManager.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);

        }
    };



    /**
     * Stops the heartbeat loop. logout calls it after asking the channel to log out.
     */
    public void removeHeart(){
        if (heartRunnable != null){
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
        }
    }

    @Override
    public void initModule(final Activity activity, ISdkListener listener) {
        try {
            FLogger.d(TAG, "开始初始化sdk");
            globalListener = listener;
            commonInterface = this;
            this.activity = activity;
            String[] per = {Manifest.permission.READ_PHONE_STATE};
            AppPermissionUtil.requestPermissions(activity, per, false, new AppPermissionUtil.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    initChannel(activity, initListener);
                }

                @Override
                public void onPermissionDenied() {
                    initChannel(activity, initListener);
                    FLogger.e(TAG, " permission deny of  android.permission.READ_PHONE_STATE");
                }
            });

            //开启下载apk服务
            Intent dintent = new Intent(activity, DownLoadService.class);
            // The download service starts no matter how the permission request turns out.
            // onDestroy stops it.
            activity.startService(dintent);

        } catch (Exception e) {
            FLogger.e(TAG, " init error... " + e.getMessage());
            UIUtil.toastShortOnMain(activity, "初始化异常." + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Hook for channel setup at application level, implemented by each subclass.
     */
    protected abstract void onCreate(Application application);

    @Override
    public void onDestroy(Activity activity) {
        if (updateUIDialog != null) {
            updateUIDialog.dismiss();
            updateUIDialog = null;
        }
        //关闭下载apk服务
        Intent dintent = new Intent(activity, DownLoadService.class);
        activity.stopService(dintent);
        FLogger.d(TAG, "onDestroy=======");
        try {
            MessageManager.getInstance().getHandler().removeCallbacks(heartRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs on a worker thread and stops at the first failure, each time reporting initFailed on
     * the UI thread. The steps are: network check, downtime file, downtime window, init request,
     * then the announcement or success. login also calls it again when the last init result was
     * banned.
     */
    protected void connectServer() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean isConnect = NetWorkUtils.isNetworkAvailable(activity);
                if (!isConnect) {
                    UIUtil.toastShortOnMain(activity, "检测到无网络...");
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.initFailed("无网络");
                        }
                    });

                    return;
                }
                //查询是否在停机
                int count = 0;
                DownTime downTime = null;
                while (count < 3) {
                    downTime = HttpRequest.get(CommonApis.BASIC_URL_DOWNTIME, null, DownTime.class);
                    if (downTime != null) {
                        break;
                    }
                    count++;
                    FLogger.d(TAG, "第:" + count + " 次查询宕机情况失败");

                }
                if (downTime == null) {
                    UIUtil.toastShortOnMain(activity, "静态文件不存在，可能服务器宕机...");
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.initFailed("发行渠道宕机中...");
                        }
                    });
                    return;
                }

                // Inside the downtime window, the notice dialog goes through the main-thread
                // handler and the game is told init failed.
                boolean isTime = TimeUtils.checkDownTime(downTime.getStart_time(), downTime.getEnd_time());
                if (isTime) {
                    //当前为停机时间
                    Message msg = new Message();
                    msg.what = TYPE_SHOW_DOWNTIME_DIALOG;
                    msg.obj = downTime.getContent();
                    handler.sendMessage(msg);
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.initFailed("发行渠道宕机中...");
                        }
                    });
                    return;
                }
                // Resets the counter so the init request gets its own three attempts.
                count = 0;
                while (count < 3) {
                    // A null response, null data or null getD() ends init at once with no retry.
                    // Only a parsed reply with a non-zero code leads to another attempt.
                    initResult = CommonApiUtil.postNafCommonApi(commonInterface, CommonApis.BASIC_URL_INIT_SDK, getChannelInitSpecialParam(), InitResult.class);
                    if (initResult == null) {
                        notifyInitFail("服务端返回异常");
                        return;
                    }
                    if (initResult.getData() == null) {
                        notifyInitFail("解析数据异常");
                        return;
                    }
                    if (initResult.getData().getD() == null) {
                        notifyInitFail("解析数据D异常");
                        return;
                    }

                    try {
                        // The decoded values go into CommonParams and CommonApis.PARPY_URL before
                        // the code is checked, so a failed attempt can still overwrite them. Bad
                        // JSON is only printed, and the loop goes on to the code check.
                        JSONObject jsonObject = new JSONObject(initResult.getData().getD());
                        if (jsonObject.has("tf_planid")) CommonParams.getInstance().setTf_planId(jsonObject.getString("tf_planid"));
                        if (jsonObject.has("tf_pfname")) CommonParams.getInstance().setTf_pfname(jsonObject.getString("tf_pfname"));
                        if (jsonObject.has("package_id")) CommonParams.getInstance().setNaf_package_id(jsonObject.getString("package_id"));
                        if (jsonObject.has("pay_url")){
                            CommonApis.PARPY_URL = jsonObject.getString("pay_url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (initResult.getCode() == 0) {
                        break;
                    }
                    count++;
                    FLogger.e(TAG, "第:" + count + " 次初始化失败");
                }

                // initResult holds the last attempt here, so a non-zero code means all three
                // attempts returned a failure code.
                if (initResult.getCode() != 0) {
                    FLogger.v(TAG, "initResult.getCode() :" + initResult.getCode());
                    UIUtil.toastShortOnMain(activity, "平台初始化失败,请检查网络重启再试");
                    FLogger.i(TAG, "回调cp 初始化接口请求失败");
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.initFailed("初始化接口请求失败");
                        }
                    });
                    return;
                }
                FLogger.d(TAG, "initResult:" + initResult);
                //初始化成功
                hasInit = true;
                // With no notice, the update check runs on this worker thread. With one, it waits
                // until AnnouncementActivity reports pageFinish.
                if (initResult.getInit_notice() == null) {
                    FLogger.v(TAG, "没有配置公告 init_notice == null");
                    notifyInitSuc();
                } else {
                    //弹出公告
                    AnnouncementActivity.startAnnouncementActivity(activity, initResult.getInit_notice().getNotice_cfg(), initResult.getInit_notice().getType_id(), new PageFinishListener() {
                        @Override
                        public void pageFinish() {
                            // the page closes on the UI thread; the update check is a network call
                            ThreadManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    notifyInitSuc();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the UI thread, skips the call when there is no listener, and replaces an empty
     * message with a generic failure text.
     */
    private void notifyInitFail(final String msg) {
        UIUtil.runUI(activity, new Runnable() {
            @Override
            public void run() {
                if (globalListener != null) {
                    if (TextUtils.isEmpty(msg)) {
                        globalListener.initFailed("初始化失败");
                    } else {
                        globalListener.initFailed(msg);
                    }
                }
            }
        });
    }

    /**
     * updateApkManage does a blocking request, so both callers reach this method from
     * ThreadManager threads. When an update is found, the update dialog is shown and no initSuc is
     * sent from here.
     */
    private void notifyInitSuc() {
        FLogger.i(TAG, "回调cp  sdk初始化成功");
        String apkInfo = updateApkManage();
        if (isUpdateApk) {
            //版本有更新
            FLogger.e(TAG, "强更游戏");
            Message msg = new Message();
            msg.what = TYPE_SHOW_UPDATE_DIALOG;
            msg.obj = apkInfo;
            handler.sendMessage(msg);
        } else {
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.initSuc("");
                }
            });
        }
    }

    /**
     * Posts empty params to the update API. If the reply has "data", the method decrypts it,
     * stores the spread link and type, sets isUpdateApk and returns the spread JSON text. Any
     * exception, such as a null reply, a missing key or a failed decrypt, returns "" and leaves
     * isUpdateApk as it was.
     */
    private String updateApkManage() {
        HashMap<String, String> reqParams = new HashMap<>();
        Log.e("bqi_sdk", "updateApkManage");
        String json_result = CommonApiUtil.postNafDataApi(commonInterface, CommonApis.BASIC_URL_UPDATE_APK, reqParams);
        try {
            JSONObject jsonObject = new JSONObject(json_result);
            if (jsonObject.has("data")) {
                JSONObject outData = jsonObject.getJSONObject("data");
                String d = outData.getString("d");
                // The key is the MD5 of "ts" written twice, run through getEncKey with the current
                // time, with its last 13 characters cut off before decrypting. checkAccountStatus
                // repeats the same steps.
                String ts = MD5Provider.md5string(outData.getString("ts"));
                String key = ts + ts;
                String enKey = CommonApiUtil.getEncKey(key, "" + System.currentTimeMillis());
                String deKey = enKey.substring(0, enKey.length() - 13);
                String data = Encryption.decrypt(d, deKey);
                FLogger.e("bqi_sdk", data);
                JSONObject jsonData = new JSONObject(data);
                JSONObject spreadData = jsonData.getJSONObject("spread");
                updateUrlStr = spreadData.getString("link");
                updateType = spreadData.getString("type");
                isUpdateApk = true;
                return spreadData.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否初始化成功，未初始化成功，不允许调起登录和支付,耗时比较长
     */
    private boolean hasInit = false;
    /**
     * Bound to the main looper so dialogs, channel pay and activity starts requested from worker
     * threads run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case TYPE_SHOW_DOWNTIME_DIALOG:
                    String content = (String) msg.obj;
                    // An empty downtime text falls back to the default notice.
                    if (TextUtils.isEmpty(content)) {
                        content = "服务器停机中...";
                    }
                    new NoticeDialog(activity, "公告", content, "", null).show(NoticeDialog.TYPE_NORMAL);
                    break;


                case TYPE_SHOW_INIT_DIALOG:
                    //显示初始化公告
                    InitResult.InitNotice initNotice = initResult.getInit_notice();
                    String title = initNotice.getTitle();
                    String conetn = initNotice.getContent();
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(conetn)) {
                        int type = NoticeDialog.TYPE_NORMAL;
                        if (initResult.isBan()) {
                            //封禁
                            type = NoticeDialog.TYPE_WARNING;
                        }

                        new NoticeDialog(activity, title, conetn, "", null).show(type);
                    }
                    break;

                case TYPE_SHOW_UPDATE_DIALOG:
                    //检查更新公告
                    //显示更新页面
                    String apkInfo = (String) msg.obj;
                    if (TextUtils.isEmpty(apkInfo)) {
                        // return instead of break behaves the same here, since nothing follows the
                        // switch.
                        return;
                    }
                    FLogger.e("qx_base_sdk" + apkInfo);
                    // Kept in a field so onDestroy can dismiss it.
                    updateUIDialog = new UpdateUIDialog(activity, apkInfo);
                    updateUIDialog.show();

                    break;

                case TYPE_CHECK_PACKAGE:
                    //检测子包信息 无返回
                    SubPackageController controller = new SubPackageController(subControllerlistener);
                    controller.check(activity,getChannelName(), getChannelVersion());
                    break;

                case TYPE_PAY_CHANNEL:
                    BQiPayParams payParams = (BQiPayParams) msg.obj;
                    // The listener is bound to the game's order id, so every pay result sent to
                    // the game includes it.
                    payChannel(activity, payParams, new MyPayListener(payParams.getOrderId()));
                    break;

                case TYPE_CHA_PAY:
                    // The layout is set in pay: [0] the page URL, [1] the server order id, [2] the
                    // game's order id.
                    String[] url_orderId = (String[]) msg.obj;
                    // Static setters give the activity the game listener and the common interface
                    // before it starts.
                    BQiChaActivity.setINafsdkListener(globalListener);
                    BQiChaActivity.setICommonInterface(commonInterface);
                    try {
                        Intent intent = new Intent(activity, BQiChaActivity.class);
                        intent.putExtra("url", url_orderId[0]);
                        intent.putExtra("orderId", url_orderId[1]);
                        intent.putExtra("cp_orderId", url_orderId[2]);
                        activity.startActivityForResult(intent, TYPE_CHA_PAY);
                    } catch (Exception e) {
                        FLogger.Ex(TAG, e);
                    }
                    break;
            }
        }


    };

    @Override
    public void login(final Activity activity) {

        if (initResult == null) {
            UIUtil.toastShortOnMain(activity, "初始化未完成,请等待...");
            return;
        }
        if (initResult.isBan()) {
            FLogger.i(TAG, "拦截登录请求,重新请求服务器查看是否拦截");
            connectServer();
            return;
        }

        if (!hasInit) {
            FLogger.e(TAG, "未初始化成功...");
            UIUtil.toastShortOnMain(activity, "未初始化成功,请检查网络重启!");
            return;
        }
        if (hasLogin) {
            UIUtil.toastShortOnMain(activity, "已处于登录状态,请先登出...");
            return;
        }
        if (hasLimit) {
            UIUtil.toastShortOnMain(activity, "无法执行登录操作");
            return;
        }


        loginChannel(activity, iloginStateListener);

    }

    /**
     * 渠道登录成功 登录验证
     */
    private void loginVerify(Map<String, String> loginData, final IverifyListener listener) {
        if (loginData == null || loginData.isEmpty()) {
            FLogger.e(TAG, "参数为空,停止验证");
            return;
        }

        final String age = loginData.get("age");
        final String status = loginData.get("realNameStatus");

        final String jsonStr = GsonUtil.GsonToString(loginData);
        final Map<String, String> param = new HashMap<>();
        param.put("data", jsonStr);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                final ServerLoginResult result = CommonApiUtil.postNafCommonApi(commonInterface, CommonApis.BASIC_URL_USER_LOGIN, param, ServerLoginResult.class);

                FLogger.d(TAG, "验证结果:" + result);
                // A null result or a non-zero code shows the server message, or "验证失败" if there is
                // none, and reports the login failure.
                if (result == null || result.getCode() != 0) {
                    if (result != null && result.getMsg() != null) {
                        UIUtil.toastShortOnMain(activity, result.getMsg());
                    } else {
                        UIUtil.toastShortOnMain(activity, "验证失败");
                    }
                    FLogger.i(TAG, "回调 cp 验证失败 code is not 0");
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.onLoginFailed("验证失败 code is not 0!");
                        }
                    });
                    return;
                }

                if (TextUtils.isEmpty(result.getUser_id())) {
                    FLogger.i(TAG, "回调 cp 验证失败 uid is null");
                    UIUtil.runUI(activity, new Runnable() {
                        @Override
                        public void run() {
                            globalListener.onLoginFailed("验证失败  uid is null!");
                        }
                    });
                    return;
                }
                String cur_userid = result.getUser_id();
                // A result for the account already held ends the task with no callback, so
                // verifying the same account twice gives no second onLoginSuc. user_id is "" after
                // logout or failure, so a later login gets through.
                if (cur_userid.equals(user_id)) {
                    FLogger.d(TAG, "cur_userid is equals userid");
                    return;
                }

                result.setAge(age);
                result.setAdultStatus(status);
                // Login state is updated on this worker thread before the game is notified.
                user_id = cur_userid;
                hasLogin = true;
                notifyLoginSuc(result, listener);
            }
        });

    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Builds the login JSON for the game. Extras returned by the channel's onVerifySuccess are
     * merged with putAll, so they replace base keys; for example, a returned "userId" wins. It
     * then starts the heartbeat, posts onLoginSuc to the UI thread and schedules the sub-package
     * check 2000 ms later.
     */
    private void notifyLoginSuc(ServerLoginResult result, final IverifyListener listener) {

        //拼装用户登录信息
        Map<String, String> userLoginParams = new HashMap<>();
        userLoginParams.put("userId", user_id);
        userLoginParams.put("new_sign", result.getNew_sign());
        userLoginParams.put("channelId", "" + getChannelId());
        userLoginParams.put("channelName", getChannelName());
        userLoginParams.put("channelVersion", getChannelVersion());
        userLoginParams.put("packageId", CommonParams.getInstance().getNafPackageId());
        userLoginParams.put("timestamp", result.getTimestamp());
        userLoginParams.put("guid", result.getGuid());
        userLoginParams.put("cp_ext", result.getCp_ext());
        userLoginParams.put("age", result.getAge());
        userLoginParams.put("realNameStatus", result.getAdultStatus());

        Map<String, String> mapOthers = null;
        if (listener != null) {
            mapOthers = listener.onVerifySuccess(result);
        }
        if (listener != null && mapOthers != null) {
            userLoginParams.putAll(mapOthers);
        }

        final String resultJson = GsonUtil.GsonToString(userLoginParams);
        FLogger.w(TAG, "回调cp 登录验证成功:" + resultJson);
        reportHeart();

        UIUtil.runUI(activity, new Runnable() {
            @Override
            public void run() {
                globalListener.onLoginSuc(resultJson);
            }
        });

        //检测子包信息
        handler.sendEmptyMessageDelayed(TYPE_CHECK_PACKAGE, 2 * 1000);

    }


    ////////////////////////////////////////////渠道sdk初始化////////////////////////////////////////////
    private IinitListener initListener = new IinitListener() {
        @Override
        public void initSuc(Map<String, String> info) {
            FLogger.i(TAG, "渠道sdk初始化成功 :" + (info != null ? info.toString() : "null"));
            // A successful channel init starts the server-side init. The info map is only logged.
            connectServer();
        }

        @Override
        public void initFailed(final String reason) {
            // The channel's failure reason is passed to the game with a prefix, and no server init
            // runs.
            FLogger.i(TAG, "回调cp 渠道sdk初始化失败:" + reason);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.initFailed("渠道初始化失败:" + reason);
                }
            });


        }
    };

    ////////////////////////////////////////////登录结果回调////////////////////////////////////////////

    /**
     * 是否登录
     */
    private boolean hasLogin = false;
    /**
     * Receives channel login results. Success goes on to server verification, while failure and
     * logout clear hasLogin and user_id and notify the game.
     */
    private IloginStateListener iloginStateListener = new IloginStateListener() {
        @Override
        public void onLoginSuc(Map<String, String> map, IverifyListener listener) {
            FLogger.i(TAG, "渠道登录成功,开始验证...");
            loginVerify(map, listener);
        }

        @Override
        public void onLoginFailed(final String reason) {
            hasLogin = false;
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onLoginFailed(reason);
                }
            });

            // Clearing user_id stops the next verification from being taken as a duplicate of this
            // account.
            user_id = "";
        }

        @Override
        public void onLogout(final boolean shouldRelogin) {
            hasLogin = false;
            FLogger.d(TAG, "回调 cp登出:" + shouldRelogin);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onLogout(shouldRelogin);
                }
            });
            user_id = "";
        }
    };

    /////////////////////////////////////////子包控制逻辑//////////////////////////////////////////////
    boolean hasLimit = false;

    /**
     * Type 1 shows the message, blocks later logins through hasLimit and logs the game out. Type 2
     * ends the process. Other types do nothing.
     */
    SubPackageController.Listener subControllerlistener = new SubPackageController.Listener() {
        @Override
        public void onRestrict(int type, String msg) {
            if (type == 1) {
                if (TextUtils.isEmpty(msg)) {
                    UIUtil.toastShortOnMain(activity, "游戏异常，请咨询开发商...");
                } else  {
                    UIUtil.toastShortOnMain(activity, msg);
                }
                hasLimit = true;
                hasLogin = false;
                if (globalListener != null) {
                    // Calls the callback directly, so the game is told of the logout without
                    // logoutChannel being called.
                    iloginStateListener.onLogout(false);
                }
            } else if (type == 2) {
                System.exit(0);
            }
        }
    };


    ////////////////////////////////////////////游戏方接口////////////////////////////////////////////


    @Override
    public void logout(final Activity activity, final boolean shouldRelogin) {
        // Ignored when no login is held.
        if (!hasLogin) {
            FLogger.e(TAG, "还未登录!");
            return;
        }
        FLogger.i(TAG, "开始渠道sdk登出...");
        logoutChannel(activity, shouldRelogin);
        // The heartbeat stops here. hasLogin only clears when the channel reports onLogout through
        // iloginStateListener.
        removeHeart();
    }

    protected abstract void logoutChannel(Activity activity, boolean shouldRelogin);


    @Override
    public void submitData(Activity activity, final BQiUserExtraData params) {
        if (!hasInit) {
            FLogger.e(TAG, "has not init ");
            return;
        }

        final int type = params.getDataType();

        if (type == BQiUserExtraData.TYPE_CREATE_ROLE ||
                type == BQiUserExtraData.TYPE_ENTER_GAME ||
                type == BQiUserExtraData.TYPE_LEVEL_UP
        ) {
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    DataDispatcher.sendData2(commonInterface, params, user_id, type);
                }
            });
        }
        FLogger.i(TAG, "start submitChannelData!");
        submitChannelData(activity, params);
    }

    protected abstract void submitChannelData(Activity activity, BQiUserExtraData params);


    @Override
    public final void pay(final Activity activity, final BQiPayParams params) {

        if (!hasInit) {
            UIUtil.toastShortOnMain(activity, "未初始化成功，停止支付!");
            FLogger.d(TAG, "未初始化成功,停止支付!");
            return;
        }
        if (!hasLogin) {
            UIUtil.toastShortOnMain(activity, "未登录成功，停止支付!");
            FLogger.d(TAG, "未登录成功,停止支付!");
            return;
        }


        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取自己服务器订单号
                HashMap<String, String> reqParams = new HashMap<>();
                // Channel-specific fields are serialised into "ext". With the default
                // getChannelOrderSpecialParam this is the JSON of null.
                String extra = GsonUtil.GsonToString(getChannelOrderSpecialParam(params));
                reqParams.put("ext", extra);
                reqParams.put("user_id", user_id);
                reqParams.put("server_id", params.getServerId());
                reqParams.put("server_name", params.getServerName());
                reqParams.put("role_id", params.getRoleId());
                reqParams.put("role_name", params.getRoleName());
                reqParams.put("role_level", params.getRoleLevel() + "");
                reqParams.put("amount", params.getTotalPrice() + "");
                reqParams.put("notify_url",params.getCallBackUrl());
                reqParams.put("callback_info",params.getExtension());
                IOrder order = CommonApiUtil.postNafCommonApi(commonInterface, CommonApis.BASIC_URL_ORDER, reqParams, getOrderClass());

                if (order == null) {
                    FLogger.e(TAG, "订单获取失败");
                    UIUtil.toastShortOnMain(activity, "订单获取失败");
                    return;
                }
                if (order.getCode() != 0) {
                    FLogger.e(TAG, "订单获取失败 code:" + order.getCode());
                    UIUtil.toastShortOnMain(activity, "订单获取失败 code:" + order.getCode());
                    return;
                }
                FLogger.i(TAG, "order:" + order);
                params.setNafOrder(order);
                String url = BQiChaActivity.get_url(AbsChannelSdk.this, params);
                params.setH5PayUrl(url);


                Message msg = new Message();
                if (order.isChapy()) {
                    String Chapay_url = BQiChaActivity.get_url(AbsChannelSdk.this, params);
                    FLogger.i(TAG, "Chapay_url:" + Chapay_url);
                    // The array order must match what the TYPE_CHA_PAY handler reads: URL, server
                    // order id, game order id.
                    String[] url_orderId = new String[]{Chapay_url, params.getNafOrder().getOrder_id(),params.getOrderId()};
                    msg.what = TYPE_CHA_PAY;
                    msg.obj = url_orderId;
                } else {
                    msg.what = TYPE_PAY_CHANNEL;
                    msg.obj = params;
                }
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 获取服务器Order 子类可以重写此方法 重写这个方法 有可能用到的字段需要自行在父类中生成
     *
     * @return
     */
    protected Class<? extends IOrder> getOrderClass() {
        // Default order type for parsing the order response. Subclasses may return a richer
        // IOrder.
        return BaseOrderId.class;
    }


    protected abstract void payChannel(Activity activity, BQiPayParams orderResult, IpayListener listener);

    ////////////////////////////////////////////支付结果回调////////////////////////////////////////////
    private class MyPayListener implements IpayListener {
        /**
         * The game's own order id, taken from BQiPayParams when payChannel is started.
         */
        private String orderId;

        public MyPayListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onPaySuc(final String msg) {
            FLogger.w(TAG, "回调cp 支付成功:" + msg);

            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onPaySuc(getRmsg(msg));
                }
            });

        }

        @Override
        public void onPayFail(final String msg) {
            FLogger.w(TAG, "回调cp 支付失败:" + msg);
            UIUtil.runUI(activity, new Runnable() {
                @Override
                public void run() {
                    globalListener.onPayFail(getRmsg(msg));
                }
            });
        }

        /**
         * Wraps the channel message with the order id. For example, orderId "A1" and msg "ok" give
         * {"orderId":"A1","ext":"ok"}. With org.json, a null msg leaves out the "ext" key.
         */
        protected String getRmsg(String ext) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("ext", ext);

            } catch (Exception e) {
                FLogger.Ex(TAG, e);
            }
            return jsonObject.toString();
        }

    }

    /////////////////////////////////////////渠道Sdk相关参数和方法获取/////////////////////////////////////////////////

    @Override
    public void exit(final Activity activity) {
        // A single listener serves both the channel's exit UI and the fallback dialog. Only
        // confirm clears hasLogin and sends onExit to the game.
        IDialogListener dialogListener = new IDialogListener() {
            @Override
            public void clickConfirm() {
                hasLogin = false;
                FLogger.d(TAG, "回调cp 点击了确认退出");
                UIUtil.runUI(activity, new Runnable() {
                    @Override
                    public void run() {
                        globalListener.onExit();
                    }
                });

            }

            @Override
            public void clickCancel() {
                FLogger.d(TAG, "点击了取消退出");
            }

            @Override
            public void onDismiss() {
                FLogger.d(TAG, "退出对话框消失");
            }
        };

        // When init has finished and exitChannel returns true, the channel handles exit. Otherwise
        // the SDK's own exit dialog is shown.
        if (hasInit && exitChannel(activity, dialogListener)) {
            return;
        }

        FLogger.d(TAG, "exitNormal");
        new NoticeDialog(activity, "确认退出", "继续游戏", "退出游戏", dialogListener).show(NoticeDialog.TYPE_EXIT);
    }

    @Override
    public void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo) {
    }

    @Override
    public void onGetRealNameInfo(Activity activity, RealNameCallback realNameCallback) {
    }

    @Override
    public void uploadAccountTimes(Activity activity, long accountTime) {
    }


    protected abstract boolean exitChannel(Activity activity, IDialogListener listener);


    /**
     * Its return value is passed as the init request params in connectServer, which is null by
     * default.
     */
    @Deprecated
    protected Map<String, String> getChannelInitSpecialParam() {
        return null;
    }

    protected abstract void initChannel(Activity activity, IinitListener listener);

    protected abstract void loginChannel(Activity activity, IloginStateListener listener);

    @Override
    public String getGamePackageId() {
        // Reads the package id stored from the init response's package_id, if connectServer has
        // got one.
        return CommonParams.getInstance().getNafPackageId();
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void setModuleName(String s) {
        this.moduleName = s;

    }


    /**
     * Returns channel-specific order fields for the "ext" parameter in pay, with a default of
     * null.
     */
    protected Map<String, String> getChannelOrderSpecialParam(BQiPayParams payParams) {
        return null;
    }


    /**
     * Set from the update response's spread link, with updateType taken from its type.
     */
    private String updateUrlStr = "";

    private String updateType = "";

    /**
     * 更新对话框
     */
    private UpdateUIDialog updateUIDialog;

    /**
     * Heartbeat body, run on a background thread. An empty reply is ignored, and the reply is
     * decrypted the same way as in updateApkManage. A code of 1001 calls logout with shouldRelogin
     * false, which returns early if no login is held and also removes the heartbeat.
     */
    private void checkAccountStatus() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> reqParams = new HashMap<>();
                reqParams.put("user_id", getUser_id());
                Log.e("bqi_sdk", "checkAccountStatus");
                String json_result = CommonApiUtil.postNafDataApi(commonInterface, CommonApis.BASIC_URL_CHECK_USER_STATUS, reqParams);
                if (TextUtils.isEmpty(json_result)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json_result);
                    if (jsonObject.has("data")) {
                        JSONObject outData = jsonObject.getJSONObject("data");
                        String d = outData.getString("d");
                        String ts = MD5Provider.md5string(outData.getString("ts"));
                        String key = ts + ts;
                        String enKey = CommonApiUtil.getEncKey(key, "" + System.currentTimeMillis());
                        String deKey = enKey.substring(0, enKey.length() - 13);
                        String data = Encryption.decrypt(d, deKey);
                        Log.e("bqi_sdk", data);
                        JSONObject jsonData = new JSONObject(data);
                        int code = jsonData.getInt("code");
                        if (code == 1001) {
                            // This runs on the worker thread, so logoutChannel is called off the
                            // UI thread.
                            logout(activity, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
