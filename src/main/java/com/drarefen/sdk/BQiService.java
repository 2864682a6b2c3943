/*
 * Holds SDK-wide state in static fields (init result, session, role data, callbacks, init and
 * login flags), runs the network init and manages two periodic background timers. getInitData
 * posts an init request; on code 0 it restores a session through autoLoadUser, sets isInit and
 * reports 0, otherwise it toasts and reports 1. downloadFloatImages reads the same initResult, so
 * it does nothing until a response has been parsed. Each start method creates its timer only if
 * none is running; the service's onDestroy cancels both and nulls them so they can be started
 * again.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.api.ChargeCallBack;
import com.drarefen.sdk.api.CommonQxCallBack;
import com.drarefen.sdk.api.InitCallBack;
import com.drarefen.sdk.api.LoginCallBack;
import com.drarefen.sdk.api.RedDotUpdateCallback;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.sdk.download.DownloadJob;
import com.drarefen.sdk.entry.InitNotice;
import com.drarefen.sdk.entry.InitResult;
import com.drarefen.sdk.entry.RoleData;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.http.HttpRequestManager;
import com.drarefen.sdk.http.ResponseErrorListener;
import com.drarefen.sdk.http.ResponseListener;
import com.drarefen.sdk.ui.TipsDialog;
import com.drarefen.sdk.ui.floatview.FlyingBall;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.FileUtil;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ToastUitl;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BQiService extends Service {

    /**
     * Static so the static start methods and the instance stop methods share one timer each; null
     * means the task is not running.
     */
    private static Timer loggerTimer;
    private static Timer redDotTimer;
    public static boolean isLogin = false;
    /**
     * Set true only by a code-0 init response and false by a nonzero or unparsable one; the
     * network-error path leaves it unchanged.
     */
    public static boolean isInit = false;

    public static LoginCallBack loginCallBack;
    public static ChargeCallBack chargeCallBack;
    public static CommonQxCallBack commonCallBack;
    public static InitResult initResult;
    public static RoleData roleData;
    /**
     * Current account; autoLoadUser fills it only while it is null.
     */
    public static Session mSession;

    /**
     * Restores a session in priority order: the first session stored in the database, else the
     * user info read by FileUtil converted into a new Session. If a session is already set, it
     * only logs.
     */
    public static void autoLoadUser(Context context) {
        UserDataBase udb = UserDataBase.getInstance(context);
        if (BQiService.mSession == null) { //history not exists ,auto load old account
            Session[] arr = udb.getAllSessions();
            if (arr != null && arr.length > 0) {
                // With several stored sessions, only element 0 is used, so the database's ordering
                // decides which account is restored.
                BQiService.mSession = arr[0];
            } else {// no session,read old use info
                UserInfo userInfo = FileUtil.getUserInfo(context);
                if (userInfo != null) { // if old user exists, copy it to session db
                    BQiService.mSession = new Session();
                    BQiService.mSession.userName = userInfo.getUserName();
                    BQiService.mSession.password = userInfo.getUserPassword();
                    // Persisting the converted account means later calls find it in the database
                    // and skip the file.
                    udb.update(BQiService.mSession);
                }
            }
        } else {
            Logger.d("init no user");
        }
    }

    /**
     * Uses the Volley-style listener pair: onResponse handles any reply the server sends,
     * onErrorResponse handles transport failures. The callback gets 0 only after autoLoadUser has
     * run, so mSession is settled before the caller continues.
     */
    protected static void getInitData(final boolean ignore, final Activity context, String fromId, String gameId, final InitCallBack initCallBack) {
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager
                .EMETHOD.POST, ApiClient.getInstance(context).init(fromId, gameId)
                , null, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BQiService.initResult = InitResult.parseJson(response);
                        if (BQiService.initResult != null && BQiService.initResult.getCode() == 0) {
                            //refresh userinfo
                            FileUtil.getUserInfo(context);
                            autoLoadUser(context);
                            BQiService.isInit = true;
                            initCallBack.callback(0, "初始化成功,外部");
                        } else {
                            BQiService.isInit = false;
                            // A null parse result gets a network-error message; a parsed but
                            // nonzero result shows the server's own message.
                            String msg = BQiService.initResult == null ? "网络异常, 初始化失败" : "初始化失败, " + BQiService.initResult.getMessage();
                            ToastUitl.ToastMessage(context, msg);
                            initCallBack.callback(1, "初始化失败");
                        }
                        Logger.d("getInitData initResult:" + BQiService.initResult);
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // Only the callback is notified here: no toast is shown, and isInit and
                        // initResult keep their previous values.
                        initCallBack.callback(1, "初始化失败" + error.getMessage());
                    }
                });
    }

    /**
     * Menu index i runs from 1 and serves as the file slot, while i - 1 indexes the list. Both
     * icons of a menu share that slot, and the ad image uses slot 0. With three menus, slots 1 to
     * 3 each get two files and the ad gets slot 0. Files that already exist are skipped, so
     * calling this again only downloads what is missing.
     */
    protected static void downloadFloatImages(Context context) {
        if (initResult != null && initResult.getFloatMenus() != null) {
            for (int i = 1; i <= initResult.getFloatMenus().size(); i++) {
                String url1 = initResult.getFloatMenus().get(i - 1).getIcon();
                String url2 = initResult.getFloatMenus().get(i - 1).getIcon2();
                File file1 = FileUtil.getIconSavedFile(i, url1);
                Logger.d("file.getName: " + (file1 != null ? file1.getName() : null));
                if (file1 != null && !file1.exists()) {
                    DownloadJob downloadJob = new DownloadJob(context, url1, file1, 0);
                    downloadJob.start();
                }

                File file2 = FileUtil.getIconSavedFile(i, url2);
                if (file2 != null && !file2.exists()) {
                    DownloadJob downloadJob = new DownloadJob(context, url2, file2, 0);
                    downloadJob.start();
                }
            }
        }
        if (initResult != null && initResult.getFloatAd() != null) {
            String url = initResult.getFloatAd().getMenuAdImageUrl();
            File file = FileUtil.getIconSavedFile(0, url);
            if (file != null && !file.exists()) {
                DownloadJob downloadJob = new DownloadJob(context, url, file, 0);
                downloadJob.start();
            }
        }
    }

    /**
     * Logs a view (type 0) before showing anything. A notice with an image for the current
     * orientation becomes an image dialog and the method returns there; otherwise a text dialog is
     * shown whose button label depends on whether the notice has a URL.
     */
    private static void showInitNotice(final Activity context, final InitNotice initNotice) {
        if (initNotice == null) {
            return;
        } else {
            ApiClient.getInstance(context).sendNoticeLog(0, initNotice.getId(), "0");
        }
        String imgSrc;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imgSrc = initNotice.getImage();
        } else {
            imgSrc = initNotice.getLandImage();
        }

        if (!TextUtils.isEmpty(imgSrc)) {
            DialogHelper.showNoticeAdDialog(context, imgSrc, initNotice.getUrl(), initNotice.getTitle());
            return;
        }
        final boolean hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());
        String btnString = hasUrlJump ? "查看详情" : "好的, 我知道了";
        TipsDialog dialog = DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), btnString);
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                // Without a URL the confirm button only closes the dialog. With one, it logs a
                // click (type 1), then urlType "1" opens the URL through an external VIEW intent,
                // and any other type opens it in WebviewPageActivity with flag 1.
                if (hasUrlJump) {
                    ApiClient.getInstance(context).sendNoticeLog(1, initNotice.getId(), "0");
                    if ("1".equals(initNotice.getUrlType())) {
                        Uri uri = Uri.parse(initNotice.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebviewPageActivity.class);
                        intent.putExtra("webview_url", initNotice.getUrl());
                        intent.putExtra("flag", 1);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Passing false leaves any foreground notification in place while the service leaves the
        // foreground state.
        stopForeground(false);
        Logger.d("QianxiService onDestroy");
        stopRedDotTask();
        stopLoggerTask();
        super.onDestroy();
    }

    /**
     * Runs once immediately, then every 600000 ms (10 minutes), on a daemon Timer thread. A second
     * call while the timer exists is ignored, and the context passed here is kept by the task for
     * the timer's lifetime.
     */
    public static void startRedDotTask(Context context) {
        Logger.d("startRedDotTask");
        if (redDotTimer == null) {
            RedDotTimerTask redDotTimerTask = new RedDotTimerTask(context);
            redDotTimer = new Timer(true);
            redDotTimer.schedule(redDotTimerTask, 0, 600000L);
        }
    }

    /**
     * Only onDestroy calls this here. Clearing the static field lets a later startRedDotTask
     * create a fresh timer.
     */
    public void stopRedDotTask() {
        if (redDotTimer != null) {
            redDotTimer.cancel();
            redDotTimer = null;
        }
    }

    public static void startLoggerTask(Context context) {
        if (loggerTimer == null) {
            LoggerTimerTask loggerTimerTask = new LoggerTimerTask(context);
            loggerTimer = new Timer(true);
            // Same pattern as the red-dot timer, with an immediate first run and then one every
            // 180000 ms (3 minutes).
            loggerTimer.schedule(loggerTimerTask, 0, 180000L);
        }
    }

    public void stopLoggerTask() {
        if (loggerTimer != null) {
            loggerTimer.cancel();
            loggerTimer = null;
        }
    }

    /**
     * run executes on the Timer thread; the result arrives through RedDotUpdateCallback.
     */
    private static class RedDotTimerTask extends TimerTask {

        private Context mContext;

        public RedDotTimerTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            ApiClient.getInstance(mContext).redDotUpdate(mContext, new RedDotUpdateCallback() {
                @Override
                public void onFinish(boolean floatRedDot, boolean centerRedDot) {
                    // When both flags are false, displayRedDot is not called, so dots already on
                    // the ball are left as they are.
                    if (!floatRedDot && !centerRedDot) {
                        Logger.d("红点无需更新");
                    } else {
                        Logger.d("检测到红点需要更新");
                        FlyingBall.getInstance().displayRedDot(floatRedDot, centerRedDot);
                    }
                }
            });
        }
    }

    private static class LoggerTimerTask extends TimerTask {

        private Context mContext;

        public LoggerTimerTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // The three uploads run one after another on the Timer thread on every tick.
            ApiClient.getInstance(mContext).sendFloatViewLog();
            ApiClient.getInstance(mContext).sendLoginRegisterLog();
            ApiClient.getInstance(mContext).sendMenuLog();
        }
    }
}
