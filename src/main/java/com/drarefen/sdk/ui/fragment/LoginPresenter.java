/*
 * Drives the SDK's login, registration, phone-binding and real-name screens as the presenter
 * behind LoginContract.View. Each public action validates its input locally, showing one toast and
 * stopping at the first failure, then posts a request built by ApiClient through
 * HttpRequestManager and routes the reply to a handler. Successful replies carry an encrypted data
 * object that decryptResponseResult turns back into JSON. getCode stores the code_sign and timeout
 * that the phone login, phone register and bind-phone requests send back, so a code must be
 * fetched first. start supplies the Context used by every request, and results update the shared
 * BQiService session.
 */
package com.drarefen.sdk.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.SdkCenterManger;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.http.HttpRequestManager;
import com.drarefen.sdk.http.ResponseErrorListener;
import com.drarefen.sdk.http.ResponseListener;
import com.drarefen.base.monitor.Distribute;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.SpUtils;
import com.drarefen.sdk.util.StrUtil;
import com.drarefen.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements LoginContract.Presenter {
    /**
     * View that receives toasts, loading state and popups; set once in the constructor and not
     * reassigned anywhere in this class.
     */
    private LoginContract.View loginView;
    /**
     * Application context taken in start; it stays null until start runs, and every request passes
     * it to ApiClient.getInstance.
     */
    private Context mContext;
    private boolean isDistributeTrack;

    /**
     * Values from the last successful send-code reply. They are null until getCode succeeds, each
     * later success overwrites them, and the phone login, phone register, phone real-name register
     * and bind-phone requests send them unchanged.
     */
    protected String sign, timeout;

    /**
     * Links both directions at construction: the presenter keeps the view and hands itself to the
     * view through setPresenter.
     */
    public LoginPresenter(LoginContract.View view) {
        this.loginView = view;
        loginView.setPresenter(this);
    }

    /**
     * Emptiness is checked before format, so an empty number gets its own message instead of
     * reaching Utils.phoneValidation.
     */
    private boolean phoneValidation(String phone) {
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("手机号不能为空");
            return false;
        }
        /**
         * 手机格式非法返回false
         */
        if (!Utils.phoneValidation(phone)) {
            loginView.showToast("手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * 手机号、验证码合法性验证
     */
    private boolean phoneAndCodeValidation(String phone, String validateCode) {
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("手机号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(validateCode)) {
            loginView.showToast("验证码不能为空");
            return false;
        }
        if (!Utils.phoneValidation(phone)) {
            loginView.showToast("手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * Shared last step of every registration check; when the earlier checks already failed, the
     * short-circuit means this toast never shows.
     */
    private boolean acceptAgreementValidation(boolean isAccept) {
        if (!isAccept) {
            loginView.showToast("请勾选<游戏网络服务协议>");
            return false;
        }
        return true;
    }

    /**
     * 实名信息合法性验证
     */
    protected boolean realNameAndIdNumberValidation(String realName, String idNumber) {
        if (TextUtils.isEmpty(realName)) {
            loginView.showToast("姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            loginView.showToast("身份证号不能为空");
            return false;
        }
        if (!Utils.idNumberValidation(idNumber)) {
            loginView.showToast("身份证格式错误");
            return false;
        }
        return true;
    }

    @Override
    public void getCode(final int type, String phone) {
        if (!phoneValidation(phone)) {
            return;
        }
        loginView.showLoading("");
        HttpRequestManager.getInstance().
                submitStringHttpRequest(
                        HttpRequestManager.EMETHOD.POST,
                        ApiClient.getInstance(mContext).sendCode(type, phone),
                        null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loginView.dismissLoading();
                                // Loading is dismissed before parsing, so a reply that fails to
                                // parse does not leave the indicator on screen.
                                dealSendCode(response);
                            }
                        },
                        new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception e) {
                                if (loginView != null) {
                                    loginView.dismissLoading();
                                    loginView.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }

    /**
     * An empty reply gets a network message; anything else is read as a JSON envelope whose code
     * must be 0 before its encrypted data is touched.
     */
    private void dealSendCode(String response) {
        if (TextUtils.isEmpty(response) && loginView != null) {
            loginView.showToast("网络异常, " + "短信发送失败");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") != 0) {
                loginView.showToast(jsonObject.getString("msg"));
                return;
            }
            // Only a code-0 reply is decrypted, and the decrypted object must hold both code_sign
            // and timeout, or the JSONException below ends the method before the countdown starts.
            String result = decryptResponseResult(response);
            jsonObject = new JSONObject(result);
            sign = jsonObject.getString("code_sign");
            timeout = jsonObject.getString("timeout");
            loginView.showCodeCountdown();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(final int type, String userName, String password) {
        if (!userNameAndPasswordValidation(type, userName, password)) {
            return;
        }
        HttpRequestManager.getInstance()
                .submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                        ApiClient.getInstance(mContext).login(userName, password),
                        null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (loginView == null) {
                                    Logger.d("loginView === null");
                                    return;
                                }
                                loginView.dismissLoading();
                                dealLoginOrRegisterResult(type, mContext, response);
                            }
                        },
                        new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception e) {
                                if (loginView != null) {
                                    loginView.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }

    @Override
    public void phoneLogin(final int type, String phone, String validateCode) {
        if (!phoneAndCodeValidation(phone, validateCode)) {
            return;
        }
        loginView.showLoading("账号登录中");
        HttpRequestManager.getInstance()
                .submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                        ApiClient.getInstance(mContext).login(phone, validateCode, sign, timeout),
                        null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loginView.dismissLoading();
                                dealLoginOrRegisterResult(type, mContext, response);
                            }
                        },
                        new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception e) {
                                if (loginView != null) {
                                    loginView.dismissLoading();
                                    loginView.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }

    @Override
    public void accoutRegister(final int type, String userName, String password, boolean isAccept) {
        if (!userNameAndPasswordValidation(type, userName, password) ||
                !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance()
                .submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                        ApiClient.getInstance(mContext).register(userName, password),
                        null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loginView.dismissLoading();
                                dealLoginOrRegisterResult(type, mContext, response);
                            }
                        },
                        new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception e) {
                                if (loginView != null) {
                                    loginView.dismissLoading();
                                    loginView.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }

    @Override
    public void phoneRegister(final int type, String phone, String validateCode, boolean isAccept) {
        if (!phoneAndCodeValidation(phone, validateCode) || !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance()
                .submitStringHttpRequest(HttpRequestManager.EMETHOD.POST,
                        ApiClient.getInstance(mContext).register(phone, validateCode, sign, timeout),
                        null,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loginView.dismissLoading();
                                dealLoginOrRegisterResult(type, mContext, response);
                            }
                        },
                        new ResponseErrorListener() {
                            @Override
                            public void onErrorResponse(Exception e) {
                                if (loginView != null) {
                                    loginView.dismissLoading();
                                    loginView.showToast(e.getMessage());
                                }
                            }
                        }
                );
    }

    @Override
    public void accountRealNameRegister(final int type, String userName, String password,
                                        String realName, String idNumber, boolean isAccept) {
        if (!userNameAndPasswordValidation(type, userName, password) ||
                !realNameAndIdNumberValidation(realName, idNumber) ||
                !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance().submitStringHttpRequest(
                HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).registerRealName(userName, password, realName, idNumber),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(type, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (loginView != null) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                }
        );

    }

    @Override
    public void phoneRealNameRegister(final int type, String phone, String validateCode,
                                      String realName, String idNumber, boolean isAccept) {
        if (!phoneAndCodeValidation(phone, validateCode) ||
                !realNameAndIdNumberValidation(realName, idNumber) ||
                !acceptAgreementValidation(isAccept)) {
            return;
        }
        loginView.showLoading("账号注册中");
        HttpRequestManager.getInstance().submitStringHttpRequest(
                HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).registerRealName(phone, validateCode, sign, timeout, realName, idNumber),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loginView.dismissLoading();
                        dealLoginOrRegisterResult(type, mContext, response);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (loginView != null) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                }
        );
    }

    @Override
    public void bindPhone(String phone, String validateCode) {
        if (!phoneAndCodeValidation(phone, validateCode)) {
            return;
        }
        loginView.showLoading("实名验证中");

        HttpRequestManager.getInstance().submitStringHttpRequest(
                HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).bindPhone(phone, validateCode, sign, timeout),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loginView.dismissLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                String result = decryptResponseResult(response);
                                jsonObject = new JSONObject(result);
                                if (jsonObject.has("phone")) {
                                    BQiService.mSession.mobile = jsonObject.getString("phone");
                                    loginView.showToast("手机绑定成功");
                                    loginView.completeBindPhone();
                                }
                            } else {
                                // The server msg is joined to the failure text with a comma, for
                                // example "手机绑定失败, busy".
                                String suffix = ", " + jsonObject.getString("msg");
                                loginView.showToast("手机绑定失败" + suffix);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (loginView != null) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                    }
                }
        );
    }

    @Override
    public void submitRealName(int type, String realName, String idNumber) {
        if (!realNameAndIdNumberValidation(realName, idNumber)) {
            return;
        }
        loginView.showLoading("实名验证中");
        HttpRequestManager.getInstance().submitStringHttpRequest(
                HttpRequestManager.EMETHOD.POST,
                ApiClient.getInstance(mContext).addRealName(type, BQiService.mSession.sessionId, realName, idNumber, "0"),
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loginView.dismissLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 0) {
                                String result = decryptResponseResult(response);
                                jsonObject = new JSONObject(result);
                                String realNameStatus = jsonObject.getString("real_name_status");
                                Logger.d("real name status: " + realNameStatus);
                                // Only status "1" updates the session and completes the flow; any
                                // other status only closes the loading indicator and logs. Age is
                                // copied only when the reply includes it.
                                if ("1".equals(realNameStatus)) {
                                    BQiService.mSession.realNameStatus = 1;
                                    if (jsonObject.has("age")) {
                                        BQiService.mSession.age = jsonObject.getInt("age");
                                    }
                                    loginView.showToast("实名验证成功");
                                    loginView.completeRealName();
                                }

                            } else {
                                // Unlike bindPhone, the msg is appended with no separator.
                                String suffix = jsonObject.getString("msg");
                                loginView.showToast("实名验证失败" + suffix);
                            }
                        } catch (JSONException e) {
                            Logger.d("real name JSONException: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        if (loginView != null) {
                            loginView.dismissLoading();
                            loginView.showToast(e.getMessage());
                        }
                        Logger.d("real name Exception: " + e.getMessage());
                    }
                }
        );
    }


    /**
     * 统一验证用户名和密码
     */
    protected boolean userNameAndPasswordValidation(int type, String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            loginView.showToast("用户名密码不能为空");
            return false;
        }

        // For example, "_abc123" is rejected here before any format rule runs.
        if ("_".equals(String.valueOf(userName.charAt(0)))) {
            loginView.showToast("用户名不能以_开头");
            return false;
        }

        // Type 0 uses the login username rule; every other type, including registrations, uses the
        // stricter registration rule.
        if (type == 0) {
            /**
             * 用户名格式错误返回false
             */
            if (!Utils.usernameValidationForLogin(userName)) {
                loginView.showToast("用户名需为5-20位字母或数字");
                return false;
            }
        } else {
            if (!Utils.usernameValidationForRegister(userName)) {
                loginView.showToast("用户名需为5-20位字母与数字组合");
                return false;
            }
        }

        /**
         * 密码格式错误返回false
         */
        if (!Utils.passwordValidation(password)) {
            loginView.showToast("登录密码需为6-20位字母或数字");
            return false;
        }

        return true;
    }

    @Override
    public void callBackLoginResult() {
        if (BQiService.mSession != null && BQiService.loginCallBack != null) {
            BQiService.loginCallBack.callback(0, BQiService.mSession.oldId + "", BQiService.mSession.timestamp, BQiService.mSession.sign, "登录成功", BQiService.mSession.age, BQiService.mSession.realNameStatus);
            BQiService.isLogin = true;
        }

        if (BQiService.initResult != null && BQiService.initResult.getLoginNotice() != null) {
            loginView.showLoginNotice();
        }
    }

    @Override
    public void start() {
        mContext = SdkCenterManger.getInstance().getApplication();
        isDistributeTrack = Distribute.getInstance().processParamTrack();
    }

    /**
     * Returns true when a success reply led to some follow-up on the view, and false on empty
     * data, a nonzero code, a missing session or a parse failure. The toast texts tie types 0, 6
     * and 2 to account, auto and phone login, types 1 and 3 to account and phone registration, and
     * types 4 and 5 to real-name registration.
     */
    public boolean dealLoginOrRegisterResult(int type, Context context, String data) {
        JSONObject jsonObject;
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            jsonObject = new JSONObject(data);
            if (jsonObject.getInt("code") != 0) {
                loginView.showToast(jsonObject.getString("msg"));
                return false;
            } else {
                String result = decryptResponseResult(data);
                // saveData receives the decrypted result before the session check, so it runs even
                // when the method then returns false.
                ApiClient.getInstance(context).saveData(type, result);
                if (BQiService.mSession == null) {
                    return false;
                }
                jsonObject = new JSONObject(result);
                String userId = (String) jsonObject.get("user_id");
                // Login types log userRegLog code 3 and registration types log code 2. Types 4 and
                // 5 fall to default and go straight to the risk-tips step.
                switch (type) {
                    case 0:
                    case 6:
                    case 2:
                        ApiClient.getInstance(context).userRegLog(userId, 3);
                        if (BQiService.mSession.loginRealNameCfg != 0) {
                            loginView.showRealNamePop(false);
                            return true;
                        }
                        break;
                    case 1:
                    case 3:
                        //注册成功
                        loginView.showScreenShotSucc();
                        ApiClient.getInstance(context).userRegLog(userId, 2);
                        // With registration UI config 2, the stored "log2_8" counter goes up by
                        // one (3 becomes 4) and the real-name popup opens with true. This check
                        // comes before the session's real-name config.
                        if (BQiService.initResult != null && BQiService.initResult.getRegUiCfg() == 2) {
                            int log2_8 = SpUtils.getIntValue(context, "log2_8");
                            SpUtils.setIntValue(context, "log2_8", log2_8 + 1);
                            loginView.showRealNamePop(true);
                            return true;
                        }
                        if (BQiService.mSession.loginRealNameCfg != 0) {
                            loginView.showRealNamePop(false);
                            return true;
                        }
                        break;
                    default:
                        break;
                }

                /**
                 * 获取风控的弹窗类型和弹窗频率
                 */
                Logger.d("JSONject:" + BQiService.mSession.riskTipsCfg, "bqi_sdk");
                // Both keys must be present in riskTipsCfg; a missing one throws JSONException,
                // which the catch below turns into a failure toast and false.
                int mode = BQiService.mSession.riskTipsCfg.getInt("mode");
                int showType = BQiService.mSession.riskTipsCfg.getInt("showtype");

                // Only types 0, 6 and 1 can get the bind-phone popup. For example, with mode 2 and
                // showType 0 the popup appears on the first call of the day and a later login that
                // day falls through to the success toast. Mode 0 or any mode other than 1 and 2
                // skips it.
                if ((type == 0 || type == 6 || type == 1) && (mode != 0)) {
                    if (mode == 1 || mode == 2) {
                        if (showType != 0) {
                            loginView.showBindPhonePop();
                            return true;
                        } else if (!loggedInEarlierToday(context)) {
                            Logger.d("不当天");
                            loginView.showBindPhonePop();
                            return true;
                        } else {
                            Logger.d("当天");
                        }
                    }
                }
                toastSuccessResult(type);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached for any parse error in the steps above, including after saveData has already
            // run.
            toastFailedResult(type, data);
            return false;
        }
    }

    /**
     * Builds an optional network prefix, a type label and an optional ", msg" suffix. Example:
     * type 3 with data {"msg":"busy"} gives "手机注册失败, busy". Empty data gives the prefix plus the
     * label, because parsing "" throws and leaves the suffix empty.
     */
    private void toastFailedResult(int type, String data) {
        StringBuilder stringBuilder = new StringBuilder();
        // data为空时提示网络异常
        if (TextUtils.isEmpty(data)) {
            stringBuilder.append("网络异常, ");
        }
        JSONObject jsonObject = null;
        String suffix = "";
        try {
            jsonObject = new JSONObject(data);
            suffix = ", " + jsonObject.getString("msg");
        } catch (JSONException e) {
            suffix = "";
            e.printStackTrace();
        }
        switch (type) {
            case 1:
                stringBuilder.append("账号注册失败");
                break;
            case 3:
                stringBuilder.append("手机注册失败");
                break;
            case 0:
                stringBuilder.append("账号登录失败");
                break;
            case 6:
                stringBuilder.append("自动登录失败");
                break;
            case 2:
                stringBuilder.append("手机登录失败");
                break;
            case 4:
                stringBuilder.append("账户实名注册失败");
                break;
            case 5:
                stringBuilder.append("手机实名注册失败");
                break;
            default:
                break;
        }
        stringBuilder.append(suffix);
        if (loginView != null) {
            loginView.showToast(stringBuilder.toString());
        }
    }

    /**
     * Type 1 only logs and shows login success with no toast. An unknown type toasts an empty
     * string before showing login success.
     */
    private void toastSuccessResult(int type) {
        String msg = "";
        switch (type) {
            case 1:
                msg = "账号注册成功";
                break;
            case 3:
                msg = "手机注册成功";
                break;
            case 0:
                msg = "账号登录成功";
                break;
            case 6:
                msg = "自动登录成功";
                break;
            case 2:
                msg = "手机登录成功";
                break;
            case 4:
                msg = "账户实名注册成功";
                break;
            case 5:
                msg = "手机实名注册成功";
                break;
            default:
                break;
        }
        if (type == 1) {
            Logger.d("账号注册成功");
            loginView.showLoginSuccess();
        } else {
            loginView.showToast(msg);
            loginView.showLoginSuccess();
        }
    }

    /**
     * 解密请求结果
     */
    public String decryptResponseResult(String resultString) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultString);
        JSONObject data = jsonObject.getJSONObject("data");
        String d = data.getString("d");
        String ts = data.getString("ts");
        ts = EncoderUtil.encodeByMD5(ts);
        String signKey = ts + ts;
        String keys = StrUtil.getEvenStr(signKey);
        String result = Encryption.decrypt(d, keys);
        Logger.d("decrypt result: " + result);
        return result;
    }

    /**
     * @return 当天第一次登录返回false
     */
    private boolean loggedInEarlierToday(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // The date string uses the device's default time zone, so "today" follows the local
        // calendar.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = formatter.format(new Date());
        String date = preferences.getString("lastTime", todayDate);

        boolean todayFirst = preferences.getBoolean("todayFirst", true);

        if (date.equals(todayDate)) {
            Logger.d("Time", date);
            if (todayFirst) {
                editor.putBoolean("todayFirst", false);
                editor.putString("lastTime", todayDate);
                editor.apply();
                return false;
            }
            return true;
        } else {
            editor.putString("lastTime", todayDate);
            editor.apply();
            Logger.d("date", date);
            Logger.d("todayDate", todayDate);
            return false;
        }
    }
}
