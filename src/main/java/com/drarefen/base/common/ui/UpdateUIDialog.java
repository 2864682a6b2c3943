/*
 * Shows a non-cancelable update dialog built from a JSON string, and drives an APK download and
 * install through a shared download manager. onCreate reads the link, type, notes and version from
 * the JSON, then takes the manager and builds a listener. The buttons in onClick add, start, stop
 * or restart the task keyed by the game id, or hand the link to a browser. The listener turns
 * download events into Handler messages, and handleMessage swaps the notes for a progress panel,
 * shows percent and sizes, and launches installation when the download completes. The pause
 * button's label doubles as the state that decides what its next click does.
 */
package com.drarefen.base.common.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.base.common.abs.CommonParams;
import com.drarefen.base.common.update.DownLoadListener;
import com.drarefen.base.common.update.DownLoadManager;
import com.drarefen.base.common.update.DownLoadService;
import com.drarefen.base.common.update.TaskInfo;
import com.drarefen.base.common.update.dbcontrol.bean.SQLDownLoadInfo;
import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.base.common.utils.misc.CommonUtil;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ResUtils;
import com.drarefen.base.shell.proxy.BQiSdk;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUIDialog extends AlertDialog implements View.OnClickListener {

    private boolean isLoading;
    /**
     * Message codes sent from the listener to the handler; each selects one branch of
     * handleMessage.
     */
    private final int START_DOWNLOAD = 1000;
    private final int PROGRESS = 1001;
    private final int DOWNLOAD_ERR = 1002;
    private final int COMPLETE = 1003;
    /**
     * Base name of the downloaded file; onCreate prefixes the version, so version 2.1 gives
     * 2.1gameupdate.apk and each version gets its own file name.
     */
    private String apkFileName = "gameupdate.apk";

    /**
     * Total size in bytes, written by onProgress and read by the PROGRESS branch; it stays 0 until
     * the first progress callback.
     */
    private long fileLength;
    private String content;
    private TextView mTitleTv, mMessageTv, mDownloadTipTv, mSpeedTv, mPercentTv;
    private RelativeLayout mProgressRl;
    private LinearLayout mPauseRl;
    private TextView mPauseBtn, mAgainBtn, mDownloadBtn;
    private ImageView mCloseBtn;
    private ProgressBar mProgressBar;
    private Context mContext;
    private String spread;
    private String version;
    private String url, type;
    private String taskId;
    /**
     * Set by onSuccess and read by the install branch of onClick; until a download succeeds, that
     * branch does nothing.
     */
    private SQLDownLoadInfo downLoadInfo;
    private DownloadManagerListener downloadManagerListener;
    private DownLoadManager downLoadManager;

    /**
     * Sets the context but not spread, so onCreate dismisses this dialog right after binding its
     * views.
     */
    protected UpdateUIDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;

    }

    /**
     * Leaves both spread and mContext null, so onCreate dismisses such a dialog.
     */
    public UpdateUIDialog(Context context) {
        super(context);

    }

    /**
     * Carries the update JSON; the dialog style is looked up by name at runtime.
     */
    public UpdateUIDialog(Context context, String spread) {
        super(context, ResUtils.getInstance().getStyleResIDByName("updata_dialog"));
        this.spread = spread;
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getInstance().getLayoutResByName("drarefen_dialog_update"));
        // Back presses and outside taps do not close the dialog; the close button exits through
        // the SDK instead.
        setCancelable(false);
        // Views are bound before the spread check, so they exist even when the dialog dismisses at
        // once.
        initView();
        if (TextUtils.isEmpty(spread)) {
            this.dismiss();
            return;
        }

        // link, type and game_version are required: getString throws on a missing key and the
        // catch only logs, so later fields stay unset; content alone is optional and defaults to
        // empty.
        try {
            JSONObject jo = new JSONObject(spread);
            url = jo.getString("link");
            type = jo.getString("type");
            content = jo.has("content") ? jo.getString("content") : "";
            version = jo.getString("game_version");
            apkFileName = version + apkFileName;
            mTitleTv.setText("发现新版本" + version);
            if (!TextUtils.isEmpty(content)) {
                mMessageTv.setText(content);
                mMessageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every task call in this dialog, and the id match in each listener callback, uses this
        // same id.
        taskId = CommonParams.getInstance().getNafGameId();

        downLoadManager = DownLoadService.getDownLoadManager();
        // Breakpoint support is switched on for the shared manager before any task is added here.
        downLoadManager.setSupportBreakpoint(true);// 是否支持断点续传
        downloadManagerListener = new DownloadManagerListener();

    }

    public void initView() {

        mTitleTv = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_title_tv"));
        mMessageTv = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_message_tv"));
        mDownloadTipTv = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_tip_tv"));
        mSpeedTv = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_speed_tv"));
        mPercentTv = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_percent_tv"));
        mCloseBtn = (ImageView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_close_btn"));
        mProgressBar = (ProgressBar) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_download_progress_bar"));
        mProgressRl = (RelativeLayout) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_progress"));
        mPauseRl = (LinearLayout) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_pause"));
        mPauseBtn = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_pause_btn"));
        mAgainBtn = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_again_btn"));
        mDownloadBtn = (TextView) findViewById(ResUtils.getInstance().getIdResByName("bqibase_id_dialog_download_btn"));

        mPauseBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mAgainBtn.setOnClickListener(this);
        mDownloadBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        if (view == mPauseBtn) {
            // The pause button's text is its state: the pause label stops the task and shows
            // continue, continue restarts it, the install label installs the finished file, and
            // any other text (the retry label set on error) deletes and re-adds the task.
            if (mPauseBtn.getText().toString().equals("暂停下载")) {
                isLoading = false;
                mPauseBtn.setText("继续下载");
                downLoadManager.stopTask(taskId);

            } else if (mPauseBtn.getText().toString().equals("继续下载")) {
                isLoading = true;
                mPauseBtn.setText("暂停下载");
                downLoadManager.startTask(taskId);

            } else if (mPauseBtn.getText().toString().equals("安装游戏")) {
                if (downLoadInfo != null) {
                    // On Android 8.0 and later, installing an APK needs the per-app
                    // unknown-sources permission; without it the user is sent to settings and must
                    // click again after granting it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!CommonUtil.isHasInstallPermissionWithO(mContext)) {
                            CommonUtil.startInstallPermissionSettingActivity(mContext);
                            return;
                        }
                    }
                    FLogger.d("bqi_sdk", "path ==" + downLoadInfo.getFilePath());
                    CommonUtil.installNormal(mContext, downLoadInfo.getFilePath());

                }

            } else {
                // The failed task is deleted before it is re-added under the same id, and the
                // listener is set again for the new task.
                downLoadManager.deleteTask(taskId);
                downLoadManager.addTask(taskId, url, apkFileName);
                isLoading = true;
                mPauseBtn.setText("暂停下载");
                downLoadManager.startTask(taskId);
                downLoadManager.setSingleTaskListener(taskId, downloadManagerListener);

            }

        } else if (view == mCloseBtn) {
            BQiSdk.getInstance().exit((Activity) mContext);
        } else if (view == mDownloadBtn) {
            FLogger.d("bqi_sdk", "mDownloadBtn ==");
            // Storage permissions are requested before any in-app download; if they are denied,
            // the link opens in the browser instead.
            AppPermissionUtil.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.READ_EXTERNAL_STORAGE}, new AppPermissionUtil.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {

                    // Type "1" always downloads through the browser; every other type downloads
                    // in-app.
                    if (!"1".equals(type)) {

                        isLoading = true;
                        // A non-empty path from downloadFile is treated as a file ready to
                        // install: the button becomes install and installation starts; an empty
                        // path adds the task instead.
                        String path = downLoadManager.downloadFile(taskId, apkFileName);

                        if (TextUtils.isEmpty(path)) {
                            int status = downLoadManager.addTask(taskId, url, apkFileName);
                            FLogger.d("bqi_sdk", "status ==" + status);
                            // startTask is called only when addTask returns something other than
                            // 1.
                            if (status != 1) {
                                downLoadManager.startTask(taskId);
                            }
                        } else {
                            mDownloadBtn.setText("安装游戏");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!CommonUtil.isHasInstallPermissionWithO(mContext)) {
                                    CommonUtil.startInstallPermissionSettingActivity(mContext);
                                    return;
                                }
                            }
                            FLogger.d("bqi_sdk", "installNormal ==");
                            CommonUtil.installNormal(mContext, path);
                        }
                        // The listener is attached in both the add path and the install path.
                        downLoadManager.setSingleTaskListener(taskId, downloadManagerListener);

                    } else {
                        CommonUtil.useBrowserDownApk(mContext, url);
                    }
                }

                @Override
                public void onPermissionDenied() {
                    CommonUtil.useBrowserDownApk(mContext, url);
                }

            });

        }
    }

    /**
     * Created with no Looper argument, this Handler runs on the thread that builds the dialog; the
     * listener posts messages here instead of touching views from whatever thread the manager
     * calls it on.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_DOWNLOAD) {

                mProgressRl.setVisibility(View.VISIBLE);
                mMessageTv.setVisibility(View.GONE);
                mDownloadBtn.setVisibility(View.GONE);
                mPauseRl.setVisibility(View.VISIBLE);

            } else if (msg.what == PROGRESS) {
                // Example: 5,242,880 bytes is 5.0 MB, times 100 gives 500, rounded and divided by
                // 100 gives 5.0; with fileLength 10,485,760 the total is 10.0, percent 0.5, and
                // the view shows 50.0% and 5.0M/10.0M.
                long current = Long.valueOf(msg.obj.toString());

                double currentMbTimes100 = current / 1024.0 / 1024.0 * 100;

                float fcurrent = (float) ((float) Math.round(currentMbTimes100) / 100.0);
                // Both sizes are rounded to two decimal MB before dividing, so percent comes from
                // the rounded values; a 0 fileLength makes this float division give Infinity or
                // NaN instead of throwing.
                float totleConSize = (float) ((float) Math.round(fileLength / 1024.0 / 1024.0 * 100) / 100.0);
                float percent = (fcurrent / totleConSize);
                FLogger.d("bqi_sdk", "loaded==" + fcurrent + ",allSize==" + totleConSize + ",percent==" + percent);
                DecimalFormat df1 = new DecimalFormat("0.0"); //保留位数
                String result = df1.format(percent * 100);

                mPercentTv.setText(result + "%");
                mSpeedTv.setText(fcurrent + "M/" + totleConSize + "M");
                mProgressBar.setProgress((int) (percent * 100));

            } else if (msg.what == DOWNLOAD_ERR) {

                isLoading = false;

                // The retry label routes the next pause-button click to the delete and re-add
                // branch.
                mPauseBtn.setText("重新下载");
            } else if (msg.what == COMPLETE) {
                // Installation starts at once, and the install label lets a later click install
                // again through the path saved in downLoadInfo.
                mPauseBtn.setText("安装游戏");
                String path = msg.obj.toString();
                CommonUtil.installNormal(mContext, path);


            }
        }
    };

    /**
     * Turns manager callbacks into handler messages; only events whose task id matches an entry in
     * getAllTask produce a message.
     */
    private class DownloadManagerListener implements DownLoadListener {


        @Override
        public void onStart(SQLDownLoadInfo downLoadInfo) {
            FLogger.d("bqi_sdk", "onStart===");


            Message msg = handler.obtainMessage();
            msg.what = START_DOWNLOAD;
            msg.obj = "onStartDownload";
            handler.sendMessage(msg);

        }


        @Override
        public void onProgress(SQLDownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            FLogger.d("bqi_sdk", "onProgress===");
            List<TaskInfo> tasks = downLoadManager.getAllTask();
            for (TaskInfo info : tasks) {
                if (info.getTaskID().equals(downLoadInfo.getTaskID())) {

                    // The matching TaskInfo is kept in step with the manager's downloaded and
                    // total sizes.
                    info.setDownFileSize(downLoadInfo.getDownloadSize());
                    info.setFileSize(downLoadInfo.getFileSize());
                    // fileLength is written before the message is sent, so the handler reads the
                    // total that goes with this size.
                    fileLength = downLoadInfo.getFileSize();
                    Message msg = handler.obtainMessage();
                    msg.what = PROGRESS;
                    msg.obj = downLoadInfo.getDownloadSize();
                    handler.sendMessage(msg);
                    break;
                }
            }


        }

        @Override
        public void onStop(SQLDownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            FLogger.d("bqi_sdk", "onStop===");

        }

        @Override
        public void onSuccess(SQLDownLoadInfo downLoadInfo) {
            FLogger.d("bqi_sdk", "onSuccess===");

            // Saved before COMPLETE is posted so the install branch of onClick has the file path.
            UpdateUIDialog.this.downLoadInfo = downLoadInfo;

            List<TaskInfo> tasks = downLoadManager.getAllTask();
            for (TaskInfo info : tasks) {
                if (info.getTaskID().equals(downLoadInfo.getTaskID())) {

                    Message msg = handler.obtainMessage();
                    msg.what = COMPLETE;
                    msg.obj = downLoadInfo.getFilePath();
                    handler.sendMessage(msg);

                    break;
                }
            }
        }

        @Override
        public void onError(SQLDownLoadInfo downLoadInfo) {
            FLogger.d("bqi_sdk", "onError===");
            List<TaskInfo> tasks = downLoadManager.getAllTask();
            for (TaskInfo info : tasks) {
                if (info.getTaskID().equals(downLoadInfo.getTaskID())) {
                    // The task is marked as no longer downloading before the error message
                    // switches the button to retry.
                    info.setOnDownloading(false);
                    Message msg = handler.obtainMessage();
                    msg.what = DOWNLOAD_ERR;
                    msg.obj = "onDownloadErr";
                    handler.sendMessage(msg);

                    break;
                }
            }

        }

    }
}
