/*
 * Demo screen that drives the game SDK singleton `BQiSdk` through initialization, login, payment,
 * data reporting and exit, and prints every SDK callback into an on-screen log. `onCreate` builds
 * the views and then starts the SDK. A successful init starts login by itself. Button taps in
 * `onClick` call into the SDK, and results come back through the `ISdkListener` set up in
 * `initSdk`. Each `Activity` lifecycle callback is passed on to the SDK with the same arguments,
 * and most do so after `super`. Fixed demo role, server, guild and product values feed both the
 * payment request and the role-data reports.
 */
package com.drarefen.sdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.base.common.utils.EmulatorCheck;
import com.drarefen.base.common.utils.misc.DevicesUtils;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.GsonUtil;
import com.drarefen.base.common.utils.misc.ManifestUtil;
import com.drarefen.base.common.utils.misc.PhoneInfo;
import com.drarefen.base.monitor.utils.SpUtils;
import com.drarefen.base.shell.proxy.BQiPayParams;
import com.drarefen.base.shell.proxy.BQiSdk;
import com.drarefen.base.shell.proxy.BQiUserExtraData;
import com.drarefen.base.shell.proxy.ISdkListener;
import com.drarefen.base.shell.proxy.RealNameCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

    private String TAG = "MainActivity";
    private Activity activity;

    /**
     * Set from the `userId` field of the last successful login JSON. It is reset to "" on login
     * failure or logout, so an empty value means no user is logged in.
     */
    private String userId = "";
    private String appId = "";      //头条APPId
    private String appName = "";    //头条APPName
    private String forum;

    private EditText mAppIdEt ,mAppNameEt,mTrackAppKeyEt;
    /**
     * Set only by the SDK init callbacks. The login button checks it, so a tap before `initSuc`
     * arrives is only logged.
     */
    private boolean initSuc = false;


    private TextView tv_ret;
    /**
     * Holds every result line since the activity was created, after a fixed header. Nothing in
     * this class ever clears it.
     */
    private StringBuffer stringBuffer = new StringBuffer("============结果公示===============\n");
    /**
     * Appends one line and redisplays the whole buffer. It needs `tv_ret` to be assigned already,
     * and SDK callbacks call it.
     */
    private void addRet(String info){
        stringBuffer.append(info).append("\n");
        tv_ret.setText(stringBuffer.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarefen.sdk.app.R.layout.activity_main);
        activity = this;
        // `initView` must run before `initSdk`, because the SDK callbacks write to `tv_ret`
        // through `addRet`.
        initView();
        initSdk();

    }

    /**
     * Switches to sticky immersive mode, hiding the status and navigation bars while laying
     * content out behind them. Passing false, or running below KitKat, does nothing; it does not
     * bring the bars back.
     */
    public void hideNavigationBarStatusBar(boolean isFullScreen) {
        if (isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * Wires every button to `onClick` and pre-fills the three input fields from the manifest
     * meta-data.
     */
    private void initView() {

        findViewById(com.drarefen.sdk.app.R.id.login).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.logout_user).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.switch_user).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.sub_data).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.exit_game).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.btn_pay).setOnClickListener(this);
        findViewById(com.drarefen.sdk.app.R.id.btn_get_info).setOnClickListener(this);

        mAppIdEt = (EditText) findViewById(com.drarefen.sdk.app.R.id.et_tt_app_id);
        mAppNameEt = (EditText) findViewById(com.drarefen.sdk.app.R.id.et_tt_app_name);
        mTrackAppKeyEt = (EditText) findViewById(com.drarefen.sdk.app.R.id.et_track_app_key);
        tv_ret = (TextView) findViewById(com.drarefen.sdk.app.R.id.tv_ret);
        findViewById(com.drarefen.sdk.app.R.id.btn_init_tt).setOnClickListener(this);

        // The app id meta-data is read as an int and turned into text by concatenating it with "".
        appId = ManifestUtil.getMetaInt(this,"tt_app_id")+"";
        appName = ManifestUtil.getMetaString(this,"tt_app_name");
        String trackAppKey = ManifestUtil.getMetaString(this,"bqi_track_appkey");
        mAppIdEt.setText(appId);
        mAppNameEt.setText(appName);
        mTrackAppKeyEt.setText(trackAppKey);
    }

    /**
     * Base order id. `createPayParams` grows it on each call, so successive payments get different
     * ids.
     */
    String orderId = "1234567890";

    private void initSdk() {
        Log.i(TAG, "initSdk...");
        // Init results arrive in `initSuc`/`initFailed`. The other listener methods report login,
        // logout, payment, exit and generic results for the whole session.
        BQiSdk.getInstance().init(activity, new ISdkListener() {
            @Override
            public void initSuc(String msg) {
                initSuc = true;
                // Login starts automatically right after a successful init.
                BQiSdk.getInstance().login(activity);
                FLogger.e(TAG, "收到回调初始化成功: " + msg);
                FLogger.e("naf_sdk", "收到回调初始化成功: " + msg);
                addRet("收到回调初始化成功: " + msg);

            }

            @Override
            public void initFailed(String msg) {
                initSuc = false;
                FLogger.e(TAG, "收到回调初始化失败: " + msg);
                addRet("收到回调初始化失败: " + msg);
            }

            @Override
            public void onLoginSuc(String msg) {
                FLogger.e(TAG, "收到回调登录成功 " + msg);
                addRet("收到回调登录成功: " + msg);
                try {
                    // Every key below is read with `getString`, so one missing key throws. The
                    // catch then skips the field update, and the previous `userId` stays in place.
                    JSONObject jsonObject = new JSONObject(msg);
                    String userId = jsonObject.getString("userId");
                    String new_sign = jsonObject.getString("new_sign");
                    String timestamp = jsonObject.getString("timestamp");
                    String cp_ext = jsonObject.getString("cp_ext");
                    String guid = jsonObject.getString("guid");
                    String channelId = jsonObject.getString("channelId");
                    String channelVersion = jsonObject.getString("channelVersion");
                    String packageId = jsonObject.getString("packageId");
                    String age =jsonObject.getString("age");
                    String realNameStatus =jsonObject.getString("realNameStatus");

                    // Qualified with `MainActivity.this` because the local `userId` above hides
                    // the field.
                    MainActivity.this.userId = userId;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every login callback, even if parsing failed. The result is only
                // logged.
                BQiSdk.getInstance().onGetRealNameInfo(MainActivity.this, new RealNameCallback() {
                    @Override
                    public void onGetRealNameResult(boolean isReal, int age_) {
                        FLogger.e(TAG,"获取实名信息 isRealName："+isReal +",age" + age_);
                    }
                });
                //上报当前时间，单位是秒
                long datetime = System.currentTimeMillis()/1000;
                // Milliseconds are divided by 1000 with integer division, so 12345 ms is reported
                // as 12 s.
                BQiSdk.getInstance().uploadAccountTimes(activity,datetime);
            }

            @Override
            public void onLoginFailed(String msg) {
                FLogger.e(TAG, "收到回调登录失败 " + msg);
                userId = "";
                addRet("收到回调登录失败: " + msg);
            }

            @Override
            public void onLogout(boolean shouldRelogin) {
                FLogger.e(TAG, "收到回调登出 " + shouldRelogin);
                addRet("收到回调登出: " + shouldRelogin);
                userId = "";
                // The SDK reports whether a new login is needed. If so, the login UI is opened
                // again at once.
                if (shouldRelogin) {
                    BQiSdk.getInstance().login(activity);
                }
            }

            @Override
            public void onPaySuc(String msg) {
                FLogger.e(TAG, "收到回调支付成功:" + msg);

                addRet("收到回调支付成功: " + msg);
            }

            @Override
            public void onPayFail(String msg) {
                FLogger.e(TAG, "收到回调支付失败:" + msg);
                addRet("收到回调支付失败: " + msg);
            }

            @Override
            public void onExit() {
                FLogger.e(TAG, "收到回调退出 onExit");
                addRet("收到回调退出 onExit ");
                // Reports role data with type 5 before shutting down. `finish` closes the
                // activity, and `System.exit(0)` then ends the whole process.
                BQiSdk.getInstance().submitData(activity, createUserPrams(5));
                finish();
                System.exit(0);

            }

            @Override
            public void onResult(int code, String result) {
                FLogger.e(TAG, "收到回调其他 code=" + code + " msg=" + result);
                addRet("收到回调其他 code=" + code + " msg=" + result);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id with if/else. An id matching none of the branches does nothing.
        final int id = view.getId();
        if (id == com.drarefen.sdk.app.R.id.login) {
            if (initSuc) {
                BQiSdk.getInstance().login(activity);
            } else {
                FLogger.d(TAG, "has not init suc");
            }
        } else if (id == com.drarefen.sdk.app.R.id.logout_user) {
            // The boolean passed to logout is false here and true for switch user. That is the
            // only difference between the two buttons.
            BQiSdk.getInstance().logout(activity, false);
        } else if (id == com.drarefen.sdk.app.R.id.switch_user) {
            BQiSdk.getInstance().logout(activity, true);
        } else if (id == com.drarefen.sdk.app.R.id.sub_data) {
            BQiSdk.getInstance().submitData(activity, createUserPrams(2));
        } else if (id == com.drarefen.sdk.app.R.id.exit_game) {
            BQiSdk.getInstance().exit(activity);
        }else if (id == com.drarefen.sdk.app.R.id.btn_pay) {
            BQiSdk.getInstance().recharge(activity,createPayParams());
        }else if (id == com.drarefen.sdk.app.R.id.btn_init_tt){
            //获取头条广告相关AppId和AppName
            String ttAppId = mAppIdEt.getText().toString().trim();
            String ttAppName = mAppNameEt.getText().toString().trim();
            // Values are trimmed first, so a field containing only spaces counts as empty. It
            // shows the toast, and nothing is saved.
            if (TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(ttAppName)) {
               Toast.makeText(this, "头条参数不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                //保存头条广告AppId和AppName
                SpUtils.setStringValue(activity,"tt_app_id",ttAppId);
                SpUtils.setStringValue(activity,"tt_app_name",ttAppName);
            }
        }else if(id == com.drarefen.sdk.app.R.id.btn_get_info){
            // Diagnostic dump: each device or emulator probe is printed, and several probes are
            // then run again to be counted.
            addRet(" 传感器信息:\n" + DevicesUtils.getSensorInfo(activity));
            addRet(" CPU info:\n" + DevicesUtils.readCpuInfo());
            addRet(" isEmulator:" + PhoneInfo.getInstance(activity).isEmulator);
            addRet(" pingQemu:" + EmulatorCheck.pingQemu());
            addRet(" cpuInfo:" + DevicesUtils.getSimpleCpuInfo());
            addRet(" hasX86:" + EmulatorCheck.checkX86());
            addRet(" isSu:" + DevicesUtils.isSu());
            addRet(" hasLightSensor:" + DevicesUtils.hasLightSensorManager(activity));
            addRet(" hasBin:" + EmulatorCheck.checkStaticBin());
            addRet(" abis:" + PhoneInfo.getInstance(activity).abi);
            // Counts positive probes out of five. A missing light sensor counts as positive. For
            // example, `pingQemu` returning 1 plus `checkX86` true, with the rest negative, gives
            // 2.
            int nCount = 0;
            if (EmulatorCheck.pingQemu() > 0) nCount++;
            if (EmulatorCheck.checkX86()) nCount++;
            if (DevicesUtils.isSu()) nCount++;
            if (!DevicesUtils.hasLightSensorManager(activity)) nCount++;
            if (EmulatorCheck.checkStaticBin()) nCount++;
            addRet(String.format("%d项结果判断，模拟器可能性很高", nCount));



        }
    }

    /**
     * Builds a fixed single-item purchase for the demo role and server. It lengthens `orderId`
     * first so each request carries a new id.
     */
    private BQiPayParams createPayParams() {
        // "1234567890" becomes "1234567890_" on the first call, then "1234567890__" on the second.
        orderId += "_";
        BQiPayParams payParams = new BQiPayParams();
        payParams.setBuyNum(1);
        payParams.setCallBackUrl("http://api.paydemo.example/ok.php");
        payParams.setExtension("回传参数");
        payParams.setOrderId(orderId);
        payParams.setPartyName("武当派");
        payParams.setPer_price(1);
        payParams.setProductId("11100");
        payParams.setProductName("元宝");
        payParams.setProductDesc("一锭做工完美的金元宝");
        payParams.setRatio(10);
        payParams.setRemainCoinNum(5000);
        payParams.setRoleId("123");
        payParams.setRoleName("班ellor");
        payParams.setRoleLevel(100);
        payParams.setServerId("1");
        payParams.setServerName("华中区");
        payParams.setTime(System.currentTimeMillis());
        payParams.setTotalPrice(1);
        payParams.setVip("12");
        // The JSON form is only logged. Callers receive the params object itself.
        String jsonData = GsonUtil.GsonToString(payParams);
        FLogger.d(TAG, "支付参数:" + jsonData);
        return payParams;
    }


    /**
     * Builds the role report sent by the submit button (type 2) and before exit (type 5). Only
     * `dataType` changes between calls, apart from the timestamps.
     */
    private BQiUserExtraData createUserPrams(int dataType) {
        BQiUserExtraData userExtraData = new BQiUserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setServerId("1");
        userExtraData.setServerName("华中区");
        userExtraData.setRoleId("123456789111");
        userExtraData.setRoleName("班ellor");
        userExtraData.setRoleLevel(100);
        userExtraData.setProfessionId(2);
        userExtraData.setProfession("刺客");
        userExtraData.setPower(10000);
        userExtraData.setVip(5);
        userExtraData.setRoleGender("女");
        userExtraData.setPayTotal(2000);
        userExtraData.setRemainCoinNum(5000);
        userExtraData.setPartyId(1);
        userExtraData.setPartyName("武当派");
        userExtraData.setPartyRoleId(1);
        userExtraData.setPartyRoleName("武当-大师兄");
        // Creation time is the current time in whole seconds, cast to int. The level-up time below
        // uses the same formula.
        userExtraData.setRoleCreateTime((int) (System.currentTimeMillis() / 1000));

        JSONArray balanceList = new JSONArray();
        JSONObject balance1 = new JSONObject();
        JSONObject balance2 = new JSONObject();
        try {
            // `balance1` and `balance2` each describe one currency (id, name, amount) as string
            // values.
            balance1.put("balanceid", "1");
            balance1.put("balancename", "元宝");
            balance1.put("balancenum", "5000");
            balance2.put("balanceid", "2");
            balance2.put("balancename", "钻石");
            balance2.put("balancenum", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two entries are stored as one JSON array string, for example
        // `[{"balanceid":"1",...},{"balanceid":"2",...}]`. The relationship list below follows the
        // same pattern.
        balanceList.put(balance1).put(balance2);
        userExtraData.setBanlance(balanceList.toString());

        JSONArray intimateList = new JSONArray();
        JSONObject intimacy1 = new JSONObject();
        JSONObject intimacy2 = new JSONObject();
        try {
            intimacy1.put("roleid", "150");
            intimacy1.put("intimacy", "100");
            intimacy1.put("nexusid", "1");
            intimacy1.put("nexusname", "夫妻");
            intimacy2.put("roleid", "151");
            intimacy2.put("intimacy", "2");
            intimacy2.put("nexusid", "6");
            intimacy2.put("nexusname", "师兄弟");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intimateList.put(intimacy1).put(intimacy2);
        userExtraData.setFriendShip(intimateList.toString());

        userExtraData.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));
        userExtraData.setTask_id(11);
        userExtraData.setTask_name("追查凶手");
        userExtraData.setTask_status(1);
        userExtraData.setHonor_id(1);
        userExtraData.setHonor_name("晋升副掌门");
        String jsonData = GsonUtil.GsonToString(userExtraData);
        FLogger.d(TAG, "上报参数:" + jsonData);
        return userExtraData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lifecycle, result and permission events from here down call `super` and then hand the
        // same arguments to the SDK.
        BQiSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // `super.onBackPressed` is not called, so back does not finish the activity directly. The
        // SDK handles it and an exit request follows, which ends in `onExit`.
        BQiSdk.getInstance().onBackPressed(activity);
        BQiSdk.getInstance().exit(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BQiSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BQiSdk.getInstance().onStart(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BQiSdk.getInstance().onPause(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BQiSdk.getInstance().onResume(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BQiSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BQiSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BQiSdk.getInstance().onStop(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BQiSdk.getInstance().onDestroy(activity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BQiSdk.getInstance().onRestart(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus. Losing focus leaves the
        // current flags unchanged.
        hideNavigationBarStatusBar(hasFocus);
        BQiSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

}
