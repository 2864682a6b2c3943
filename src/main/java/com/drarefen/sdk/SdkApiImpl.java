/*
 * Implements the SDK entry points a game calls. init records the game identifiers, starts
 * BQiService on a short-lived background thread and caches a remote config string. Later calls
 * read and write BQiService's static fields (isInit, isLogin, mSession, the callbacks, roleData),
 * which act as the state shared between login, payment and the float ball. Login and real-name
 * calls depend on init having stored the context and ids first. Payment walks a server-driven
 * chain (charge check, real-name rule, spending-limit rule, minor rule), and each step either
 * stops at a dialog or passes on to the next, ending in ChargeActivity.
 */
package com.drarefen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.shell.module.ICommonInterface;
import com.drarefen.sdk.api.ApiCallBack;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.api.ChargeCallBack;
import com.drarefen.sdk.api.CommonQxCallBack;
import com.drarefen.sdk.api.ExitCallBack;
import com.drarefen.sdk.api.InitCallBack;
import com.drarefen.sdk.api.LoginCallBack;
import com.drarefen.sdk.api.SdkApi;
import com.drarefen.sdk.api.SdkCallBack;
import com.drarefen.sdk.download.DownloadJob;
import com.drarefen.sdk.download.DownloadJobListener;
import com.drarefen.sdk.entry.BQIinitInfo;
import com.drarefen.sdk.entry.BQiPayInfo;
import com.drarefen.sdk.entry.InitResult;
import com.drarefen.sdk.entry.RoleData;
import com.drarefen.sdk.http.HttpRequestManager;
import com.drarefen.sdk.http.ResponseErrorListener;
import com.drarefen.sdk.http.ResponseListener;
import com.drarefen.sdk.ui.BaseHintDialog;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.TipsDialog;
import com.drarefen.sdk.ui.UpdateDialog;
import com.drarefen.sdk.ui.floatview.FlyingBall;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.sdk.util.FileUtil;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.PhoneInfoUtil;
import com.drarefen.sdk.util.SpUtils;
import com.drarefen.sdk.util.StrUtil;
import com.drarefen.sdk.util.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApiImpl implements SdkApi {

    private ICommonInterface commonInterface;
    /**
     * Set only by init; showloginView, checkRealNameInfo and the update helpers read it, so they
     * depend on init having run first and see null before that.
     */
    private Activity mContext;
    private String fromId;

    private String gameId;
    private String gameName;
    private boolean isLands = false;
    /**
     * One field serves every hint dialog: each builder overwrites it, and click listeners read it
     * at click time, so they dismiss whichever dialog it refers to then, not necessarily the one
     * they were attached to.
     */
    BaseHintDialog baseHintDialog=null;

    @Override
    public void init(Activity activity, BQIinitInfo initInfo, InitCallBack initCallBack) {

        mContext = activity;
        fromId = initInfo.getFromId();
        gameId = initInfo.getGameId();
        gameName = initInfo.getGameName();
        if(initInfo.isLandS()){
            isLands = true;
        }
        Logger.d("fromid: "+fromId+ "gameID: "+gameId);
        //初始化接口请求
        ApiClient.getInstance(mContext);
        // The service start and the getInitData call run on a fresh background-priority thread, so
        // init returns to the caller without waiting for initialisation.
        HandlerThread handlerThread = new HandlerThread("sdk", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //开启服务
                Intent intent = new Intent(mContext, BQiService.class);
                // startService can throw, for example IllegalStateException when the app is not
                // allowed to start a service from the background; catching it lets getInitData
                // still run.
                try {
                    mContext.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first argument is false here and true in showloginView; initCallBack
                // receives the outcome.
                BQiService.getInitData(false,mContext, fromId, gameId, initCallBack);
            }
        });
        // quitSafely lets the looper finish messages already queued, so the posted runnable still
        // runs once and the thread then ends instead of lingering.
        handlerThread.quitSafely();

        // Runs alongside the background init, and init does not wait for its result.
        getConfigUtils();
    }

    /**
     * Fetches a remote configuration file and stores the raw response text in shared preferences
     * under "float_config_url". An empty body leaves any earlier stored value in place and request
     * errors are ignored, so the stored value may be stale or absent.
     */
    private void getConfigUtils() {
        HttpRequestManager.getInstance().submitStringHttpRequest("https://files.vendor.example/sdk/mjsdk_conf.json", new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)){
                    return;
                }

                SpUtils.setStringValue(SdkCenterManger.getInstance().application,"float_config_url",response);

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {

            }
        });

    }

    @Override
    public void showloginView(Activity activity, LoginCallBack loginCallBack) {

        // When BQiService.isInit is false, login first re-runs initialisation behind a
        // non-cancelable progress dialog. It opens the login screen only if the init callback
        // reports code 0; any other code reports code 1 through loginCallBack with null account
        // fields and zeros.
        if (!BQiService.isInit){
            Dialog progressDialog = DialogHelper.showProgress(activity,"正在初始化...",false);
            HandlerThread handlerThread = new HandlerThread("sdk", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the context, fromId and gameId stored by init, not the activity passed
                    // in.
                    BQiService.getInitData(true,mContext, fromId, gameId, new InitCallBack() {
                        @Override
                        public void callback(int code, String msg) {
                            progressDialog.dismiss();
                            if (code == 0){
                            loginRequest(activity, loginCallBack);
                            }else{
                                loginCallBack.callback(1,null,null,null,"初始化异常, 无法登陆",0,0);
                            }
                        }
                    });
                }
            });
            handlerThread.quitSafely();

        }else{
            loginRequest(activity, loginCallBack);
        }



    }

    private void loginRequest(Activity activity, LoginCallBack loginCallBack) {
        // Prepares the float ball and BQiService's background tasks before the login screen opens,
        // marks the user as logged out and stores loginCallBack as static BQiService state,
        // replacing any earlier callback.
        FlyingBall.getInstance().init(activity);
        BQiService.startRedDotTask(activity);
        BQiService.startLoggerTask(activity);
        BQiService.isLogin =false;
        BQiService.loginCallBack = loginCallBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void DoRelease(Context context) {

        // Clears the login flag and session before stopping the service, so showFloatWindow will
        // not show the ball afterwards.
        BQiService.isLogin = false;
        BQiService.mSession =null;
        Intent intent = new Intent(context, BQiService.class);
        context.stopService(intent);
    }

    @Override
    public void showChargeView(Activity activity, BQiPayInfo payinfo, ChargeCallBack chargeCallBack) {
        // The callback is stored on BQiService before the request, replacing any earlier one. The
        // charge check's response goes to doPay, and a network error reports code 1 with the error
        // message appended.
        BQiService.chargeCallBack = chargeCallBack;
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(activity).chargeCheck(payinfo.getAmount(),payinfo.getUid()), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                doPay(activity, payinfo, response, chargeCallBack);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                Logger.d("showChargeView error:"+error.getMessage());
                if(chargeCallBack!=null){
                    chargeCallBack.callback(1,"支付失败"+error.getMessage());
                }

            }
        });
    }

    //拉起支付
    private void doPay(Activity activity, BQiPayInfo payinfo, String response, ChargeCallBack chargeCallBack) {
        // Only a plaintext "code" of 0 leads to decryption. charge_real_name_cfg then decides: 1
        // shows a single-button dialog leading to the real-name form, and payment stops there; 2
        // offers continue (into chargeLimitCfg) or fill in details; any other value goes straight
        // to chargeLimitCfg. A nonzero code reports code 1 with the server's "msg". Any JSON
        // failure, including a missing key, reports code 1.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if(code ==0){
            String decryptResult = ApiClient.getInstance(activity).decryptResponseResult(response);
            Logger.d("decryptResult:"+decryptResult);
            JSONObject dataObject = new JSONObject(decryptResult);
            int  chargeMode= dataObject.getInt("charge_real_name_cfg");

                if(chargeMode == 1){
                    showChargeCheckRealName(activity,1,null,null);
                }else if(chargeMode == 2){
                    showChargeCheckRealName(activity,2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(baseHintDialog!=null){
                                baseHintDialog.dismiss();
                            }
                            chargeLimitCfg(activity,dataObject,payinfo,chargeCallBack);

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(baseHintDialog!=null){
                                baseHintDialog.dismiss();
                            }
                            // Opens LoginActivity with from_page "charage" and type 2, the same
                            // extras the single-button real-name dialog uses.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("from_page", "charage");
                            intent.putExtra("type",2);
                            activity.startActivity(intent);
                        }
                    } );
                }else{
                    chargeLimitCfg(activity,dataObject,payinfo,chargeCallBack);
                }
            }else{
                chargeCallBack.callback(1,jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            chargeCallBack.callback(1,"支付失败"+e.getMessage());
        }

    }

    /**
     * Reads charge_limit_cfg; mode matters only when type is 1. Mode 1 shows a dialog leading to
     * HelpDialog and ends the payment, mode 2 lets the user continue into dealNonAgeLimit or open
     * HelpDialog, and any other mode continues. For example type 2 with mode 1 skips every dialog
     * and goes to dealNonAgeLimit.
     */
    private void chargeLimitCfg(Activity activity, JSONObject dataObject, BQiPayInfo payinfo,ChargeCallBack chargeCallBack) {

        JSONObject object;
        try {
            object  = dataObject.getJSONObject("charge_limit_cfg");
            int  type= object.getInt("type");
            int  mode= object.getInt("mode");
            if(type == 1){

            if(mode == 1){
                showChargeCheck(activity,1,null,null);
            }else if(mode == 2){
                FLogger.e("bqi_sdk","asdasdsa");
                showChargeCheck(activity,2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(baseHintDialog!=null){
                            baseHintDialog.dismiss();
                        }
                        dealNonAgeLimit(activity,dataObject,payinfo,chargeCallBack);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(baseHintDialog!=null){
                            baseHintDialog.dismiss();
                        }

                        HelpDialog helpDialog = new HelpDialog(activity);
                        helpDialog.show();
                    }
                } );
            }else{
               dealNonAgeLimit(activity,dataObject,payinfo,chargeCallBack);
            }
            }else{
               dealNonAgeLimit(activity,dataObject,payinfo,chargeCallBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            chargeCallBack.callback(1,"支付失败"+e.getMessage());
        }
    }

//未成年限制
    public void  dealNonAgeLimit(Activity activity,JSONObject dataObject,BQiPayInfo payinfo,ChargeCallBack chargeCallBack){
        // Last step of the chain: charge_nonage_cfg type 1 shows the minor-limit dialog and stops;
        // any other type opens ChargeActivity with payinfo. An exception from starting
        // ChargeActivity is only logged, while a missing or malformed charge_nonage_cfg reports
        // code 1 through chargeCallBack.
        try {
            JSONObject nonage = dataObject.getJSONObject("charge_nonage_cfg");
            if (nonage.getInt("type")==1){

                showChargeNoAgeCheck(activity);

            }else{
                try {
                    ChargeActivity.startChargeActivity(activity,payinfo);
                } catch (Exception e) {
                    FLogger.e("bqi_sdk",""+e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            chargeCallBack.callback(1,"支付失败"+e.getMessage());
        }
    }

    //显示 未成年限额
    public void  showChargeNoAgeCheck(Activity activity){
        // This builder dismisses and clears any existing hint dialog before creating its own, so
        // this dialog does not open on top of an earlier one.
        if(baseHintDialog!=null){
            baseHintDialog.dismiss();
            baseHintDialog=null;
        }
        baseHintDialog = new BaseHintDialog(activity);
        baseHintDialog.setTitle("未成年限额");
        baseHintDialog.setContent("根据国家政策要求,您的充值已经超过当天最大的金额，您已被限额");
        baseHintDialog.setAction("确定");
        baseHintDialog.setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(baseHintDialog!=null){
                    baseHintDialog.dismiss();
                }
            }
        });
        baseHintDialog.show();
    }


    /**
     * Type 1 shows one button that opens the real-name form. Type 2 shows two bottom buttons,
     * continue-charging wired to leftOnClick and fill-in-details wired to rightOnClick. Any other
     * type shows nothing, and the listeners are used only for type 2.
     */
    public void showChargeCheckRealName(Activity activity, int type, View.OnClickListener leftOnClick,View.OnClickListener rightOnClick ){

        if(type == 1) {
            Logger.d("bqi_sdk", "showChargeCheckRealName");
            baseHintDialog = new BaseHintDialog(activity);
            baseHintDialog.setTitle("请完善您的个人信息");
            baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
            baseHintDialog.setAction("填写我的实名信息");
            baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(baseHintDialog!=null){
                        baseHintDialog.dismiss();
                    }
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("from_page", "charage");
                        intent.putExtra("type",2);
                        activity.startActivity(intent);


                }
            });
            baseHintDialog.show();
        }else if(type == 2){
            baseHintDialog = new BaseHintDialog(activity);
            baseHintDialog.setTitle("请完善您的个人信息");
            baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
            baseHintDialog.showBottomAction();
            baseHintDialog.setAction("继续充值","填写信息");
            baseHintDialog.setBottomActionClick(leftOnClick,rightOnClick);
            baseHintDialog.show();
        }

    }

    /**
     * Same shape as showChargeCheckRealName: type 1 shows one button that opens HelpDialog, type 2
     * binds continue-charging and contact-support buttons to the given listeners, and other types
     * show nothing.
     */
    public void showChargeCheck(Activity activity,int type,View.OnClickListener leftOnClick,View.OnClickListener rightOnClick){
        if(type == 1){
            baseHintDialog = new BaseHintDialog(activity);
            baseHintDialog.setTitle("超过充值限额");
            baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");
            baseHintDialog.setAction("前往联系客服");
            baseHintDialog.setActionClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(baseHintDialog!=null){
                        baseHintDialog.dismiss();
                    }
                    HelpDialog helpDialog = new HelpDialog(activity);
                    helpDialog.show();
                }
            });
            baseHintDialog.show();
        }else if(type == 2){
            FLogger.e("bqi_sdk","asdassadasdsa");
            baseHintDialog = new BaseHintDialog(activity);
            baseHintDialog.setTitle("超过充值限额");
            baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");
            baseHintDialog.showBottomAction();
            baseHintDialog.setAction("继续充值","前往联系客服");
            baseHintDialog.setBottomActionClick(leftOnClick,rightOnClick);
            baseHintDialog.show();
        }
    }


    private void goChargeApk(Activity activity, Intent intent) {

        // The prompt, channel and user fields from BQiService.initResult are added as extras only
        // when init has produced a result; otherwise the intent starts without them.
        if (BQiService.initResult != null) {
            intent.putExtra("tips", BQiService.initResult.prompt);
            intent.putExtra("charge_chanle", BQiService.initResult.channelMessages);
            intent.putExtra("charge_Ctype", BQiService.initResult.userSft);
        }
        activity.startActivity(intent);

    }


    private void downUpdateApk(Activity activity, Intent intent,InitResult result) {
        // Any value from PhoneInfoUtil.getNet other than "3" opens the intent if the charge
        // package is installed, or else installs the APK bundled in assets. For "3" it looks for a
        // versioned update APK and installs it, downloading it first when absent.
        String net = PhoneInfoUtil.getNet(mContext);
        if (!"3".equals(net)) {
            //检查是否安装充值
            boolean packageInstalled = Utils.isPackageInstalled(mContext, "cn.bqi.charge.widget");
            //已经安装，直接打开
            if (packageInstalled) {
                goChargeApk(activity, intent);
            } else {
                //安装
                Utils.installPackageByAssertFile(mContext, "bqi_charge_v1.0.apk");
            }
        } else {
            //检查更新
            String path = null;
            File filepath = null;
            // For example fileName "charge.apk" with version "1.2" gives "charge_1.2.apk"; every
            // ".apk" occurrence is removed before the suffix is added, so each version gets its
            // own file name.
            String fileName = result.updateInfo.fileName.replace(".apk", "") + "_" + result.updateInfo.updateVersionName + ".apk";
            // Without mounted external storage the file goes in the app cache directory; otherwise
            // it goes in a bqi/charge folder under the external storage root.
            if (!FileUtil.isMounted()) {
                File cacheDir = mContext.getCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                filepath = new File(cacheDir, fileName);
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bqi/charge";
                File dir = new File(path);
                if (!dir.exists() || dir.isFile()) {
                    dir.mkdirs();
                }
                filepath = new File(dir, fileName);
            }

            // An APK already at that exact path is installed without downloading again; the
            // version in the name keeps an older download from matching.
            if (FileUtil.isApkFileexists(filepath)) {

                Utils.installPackage(mContext, filepath);
            } else {
               downFile(activity,result,filepath);
            }
        }
    }

    private void downFile(Activity activity, InitResult result,File updateFile) {
        // The dialog ignores back presses and outside touches, so it stays until the download
        // finishes. On click the button is hidden and the progress bar shown, so the download
        // cannot be started twice.
        UpdateDialog updateDialog = new UpdateDialog(activity, "新版本更新:" + result.updateInfo.updateVersionName, result.updateInfo.updateContent);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        updateDialog.setBtOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.button.setVisibility(View.GONE);
                updateDialog.progressBar.setVisibility(View.VISIBLE);
                DownloadJob downloadJob = new DownloadJob(mContext, result.updateInfo.updateUrl, updateFile, 0);
                downloadJob.setType(1);
                downloadJob.setName("游戏快捷支付");
                downloadJob.setDownloadJobListener(new DownloadJobListener() {
                    @Override
                    public void onDownloadStateChanged(DownloadJob job, int state) {

                    }

                    @Override
                    public void onDownloading(DownloadJob job, long length) {
                        updateDialog.setProgress(job.getProgress());
                        // Progress reaching 100 is what closes the dialog; onDownloadStateChanged
                        // does nothing.
                        if (job.getProgress() == 100) {
                            if (updateDialog != null) {
                                if (updateDialog.isShowing()) {
                                    updateDialog.cancel();
                                }
                            }

                        }
                    }
                });
                downloadJob.start();
            }
        });
    }

    @Override
    public void setDebuggable(boolean debug) {
        // Sets the static Logger.DEBUG flag, which affects logging everywhere Logger is used, not
        // just this instance.
        if (debug) {
            Logger.DEBUG = true;
        } else {
            Logger.DEBUG = false;
        }
    }

    @Override
    public void controlFlowView(Activity activity, boolean isShow) {
        // isShow routes to showFloatWindow, with no centre point, or to cancelFloatWindow.
        if (isShow) {
            showFloatWindow(activity, null);
        } else {
            cancelFloatWindow(activity);
        }
    }

    @Override
    public void createFloatView(int[] centerPoint) {

    }

    public void showFloatWindow(Activity activity,int[] centerPoint){
        // The ball is shown only while BQiService reports a logged-in user with a session;
        // centerPoint is not used.
        if (BQiService.isLogin &&null != BQiService.mSession) {
            FlyingBall.getInstance().displayFull(activity);
        }
    }

    public void cancelFloatWindow(Activity activity){
        FlyingBall.getInstance().disappear();
    }

    @Override
    public void showReLogionView(Activity activity, LoginCallBack loginCallBack) {
        // Hides the float ball and clears login state before switching accounts, so
        // showFloatWindow will not show the ball meanwhile. It then runs autoLoadUser, replaces
        // the stored loginCallBack and opens LoginActivity with type 1.
        controlFlowView(activity, false);
        BQiService.isLogin = false;
        BQiService.mSession =null;
        BQiService.autoLoadUser(activity);
        BQiService.loginCallBack = loginCallBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    public void showExitView(Activity activity, ExitCallBack exitCallBack) {

        // Only listeners are attached here: confirm reports ("退出游戏", 0) and close reports ("继续游戏",
        // 2) to exitCallBack. The method returns before either happens and does not end the game
        // itself.
        TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(activity, "退出游戏提示", "您确认立即退出游戏吗？", "立即退出", "暂不");
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                exitCallBack.onFinish("退出游戏", 0);

            }
        });
        dialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
            @Override
            public void onClose() {
                exitCallBack.onFinish("继续游戏", 2);
            }
        });



    }

    public void submitExtendDataRoleLogin(Activity activity, RoleData roleData) {
        Logger.d("****角色登录统计**");
        Logger.d(String.valueOf(roleData));

        // Both role methods write the same BQiService.roleData, so the latest non-null role from
        // login or creation wins; null keeps the previous one.
        if (null!=roleData){
            BQiService.roleData = roleData;
        }
    }

    public void sendExtendDataRoleCreate(Activity activity, RoleData roleData) {
        Logger.d("****角色创建统计**");
        Logger.d(String.valueOf(roleData));
        if (null!=roleData){
            BQiService.roleData = roleData;
        }
    }

    public void setCommonQxSdkCallBack(CommonQxCallBack commonCallBack) {
        // A null callback is ignored, leaving any earlier callback in place.
        if (null!=commonCallBack){
            BQiService.commonCallBack  = commonCallBack;
        }
    }

    public void checkRealNameInfo(Activity activity, String userId, String realName, String idNumber, SdkCallBack sdkCallBack) {

        // Needs an existing session, because the request reads BQiService.mSession.sessionId, and
        // it builds the request from the context stored by init. The result arrives in the
        // listener below.
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, ApiClient.getInstance(mContext).addRealName(1, BQiService.mSession.sessionId,realName,idNumber,"1"), null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // A response with "data" carries an encrypted payload. The callback gets code
                    // 5 with the decrypted JSON whatever real_name_status it holds, and the
                    // session is marked verified and given an age only for status "1".
                    if (result.has("data")) {
                        JSONObject data = result.getJSONObject("data");
                        String content = data.getString("d");
                        // A hex digest of n characters doubles to 2n, so taking every other
                        // character gives a key of n characters again.
                        String ts = EncoderUtil.encodeByMD5(data.getString("ts"));
                        String tsTwice = ts + ts;
                        String key = StrUtil.getEvenStr(tsTwice); //取偶数位字符作为密钥
                        String decrypt = Encryption.decrypt(content, key);
                        Logger.d("decrypt result: " + decrypt);
                        JSONObject decryptResult = new JSONObject(decrypt);
                        String realNameStatus = decryptResult.getString("real_name_status");
                        Logger.d("real name status: "+ realNameStatus);
                        if (null!=sdkCallBack){
                            sdkCallBack.callback(5,decrypt);
                        }
                        if ("1".equals(realNameStatus)){
                            BQiService.mSession.realNameStatus = 1;
                            if (decryptResult.has("age")) {
                                BQiService.mSession.age = decryptResult.getInt("age");
                            }
                        }
                        // Returning here stops the code below from also reporting a failure after
                        // a successful decrypt.
                        return;
                    }
                }catch (JSONException exception){
                    exception.printStackTrace();
                    if (null!=sdkCallBack){
                        sdkCallBack.callback(105,"认证失败，解析异常！");
                    }
                    return;
                   }

                // Reached only when the response has no "data". The server's "msg" becomes the
                // failure text with code 105, or an empty string if msg cannot be read.
                String msg="";
                try {

                    JSONObject result = new JSONObject(response);
                    msg =result.getString("msg");
                }catch (JSONException exception){
                    exception.printStackTrace();
                }
                if (null!=sdkCallBack){
                    sdkCallBack.callback(105,msg);
                }

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                if (null!=sdkCallBack){
                    sdkCallBack.callback(105,"认证失败"+error.getMessage());
                }
            }
        });
    }

    public void uploadAccountTimes(Activity activity, String userId, String gameId, long onlineTime, SdkCallBack sdkCallBack) {
        // Forwards the online time to ApiClient and reports the server's "msg" with code 6. When
        // the response cannot be parsed or lacks msg, sdkCallBack is not called at all.
        ApiClient.getInstance(activity).uploadAccountTimes(userId, gameId, onlineTime, new ApiCallBack() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    if (null!=sdkCallBack){
                        sdkCallBack.callback(6,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void initPluginInApplication(Context context) {

    }


}
