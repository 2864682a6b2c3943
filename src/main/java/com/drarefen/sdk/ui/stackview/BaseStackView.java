/*
 * Base class for SDK login and registration screens: it inflates a layout by name, checks form
 * input, decrypts server responses and routes the outcome of a login or registration.
 * dealLoginOrRegisterResult decrypts and saves a response, then uses the operation type and the
 * session settings held in BQiService static fields to start a follow-up step (real-name, phone
 * binding or login notice) or to report success through BQiService.loginCallBack and a toast.
 * Follow-up steps start with a synthetic click on a throwaway View whose integer tag reaches the
 * caller's OnClickListener. A successful verification-code send stores the returned sign and
 * timeout and starts a one-second countdown on the send button.
 */
package com.drarefen.sdk.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.entry.LoginNotice;
import com.drarefen.sdk.ui.BaseHintDialog;
import com.drarefen.sdk.ui.TipsDialog;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.EncoderUtil;
import com.drarefen.base.common.utils.encode.Encryption;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.SpUtils;
import com.drarefen.sdk.util.StrUtil;
import com.drarefen.sdk.util.ToastUitl;
import com.drarefen.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStackView {

    /**
     * Root view of the screen: a blank View from the Context constructor, or the layout inflated
     * by the Activity constructor.
     */
    public View contentView;
    /**
     * Static, so every instance shares one countdown value and it carries across screens; the
     * countdown sets it back to 60 when it reaches zero.
     */
    private static int waitTime = 60; // 验证码等待时间(s)
    /**
     * Set by dealSendCode from the decrypted response; stays null until a send succeeds.
     */
    protected String timeout; // 验证码过期时间
    protected String sign; // 验证码签名
    BaseHintDialog baseHintDialog = null;

    /**
     * Placeholder constructor: no layout is inflated, so contentView has no children.
     */
    public BaseStackView(Context context) {
        contentView = new View(context);
    }

    public BaseStackView(Activity activity, String resource) {
        initView(activity, resource);
    }

    private void initView(Activity activity, String resource) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is found by name at runtime in the host app's package; getIdentifier returns
        // 0 when no layout has that name.
        int layoutId = activity.getResources().getIdentifier(resource, "layout", activity.getPackageName());
        // Inflated with a null parent, so the root's own layout params are not applied until the
        // caller attaches contentView.
        contentView = inflater.inflate(layoutId, null);
    }

    /**
     * Type codes follow the toast switches: 0 account login, 1 account register, 2 phone login, 3
     * phone register, 4 and 5 real-name, 6 auto login. It returns true once the response is
     * accepted, whether a follow-up was started or success was reported. A JSONException at any
     * step, including decryption, leads to the failure toast with the raw result.
     */
    public boolean dealLoginOrRegisterResult(int type, Activity activity, String result, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // 解码
                String decryptedResult = decryptResponseResult(result);

                // 保存用户数据
                ApiClient.getInstance(activity).saveData(type, decryptedResult);

                // 会话未建立时视为失败
                if (BQiService.mSession == null) {
                    // This early return shows no toast and makes no callback, unlike the failure
                    // path at the end.
                    return false;
                }

                // 获取user_id
                JSONObject responseObject = new JSONObject(decryptedResult);
                // A missing user_id throws JSONException, and the response is then reported as
                // failed even though saveData has already run.
                String userId = (String) responseObject.get("user_id");

                // For the login types the real-name check comes before the phone-binding checks,
                // so any nonzero loginRealNameCfg ends here with tag 23.
                if (type == 0 || type == 2 || type == 6) {
                    // 上报生命周期日志
                    ApiClient.getInstance(activity).userRegLog(userId, 3);

                    // 依次判断是否需要实名认证、手机号绑定
                    if (BQiService.mSession.loginRealNameCfg != 0) {
                        dealLoginRealName(activity, listener);
                        return true;
                    }
                } else if (type == 1 || type == 3) {
                    // 上报生命周期日志
                    ApiClient.getInstance(activity).userRegLog(userId, 2);

                    // For the register types, a regUiCfg of 2 always leads to register real-name
                    // (tag 26), whatever loginRealNameCfg holds.
                    if ((BQiService.initResult != null) && (BQiService.initResult.getRegUiCfg() == 2)) {// 双套注册走双套注册实名
                        //获取注册页面统计——注册页面2弹出
                        int log2_8 = SpUtils.getIntValue(activity, "log2_8");
                        log2_8++;
                        SpUtils.setIntValue(activity, "log2_8", log2_8);
                        dealRegisterRealName(activity, listener);
                        return true;
                    } else {
                        // 依次判断是否需要实名认证、手机号绑定
                        if (BQiService.mSession.loginRealNameCfg != 0) {
                            dealLoginRealName(activity, listener);
                            return true;
                        }
                    }
                }

                //风险提示设置，1提示2限制
                Logger.d("JSONject:" + BQiService.mSession.riskTipsCfg, "bqi_sdk");
                //模式0-不开启，1-未绑定显示，2-不能使用游戏
                int mode = BQiService.mSession.riskTipsCfg.getInt("mode");
                //提示方式
                int showType = BQiService.mSession.riskTipsCfg.getInt("showtype");
                // Only types 0, 6 and 1 can reach the phone-binding prompt. Example: type 1 with
                // regUiCfg 1, loginRealNameCfg 0, mode 2, showtype 0 and the first login of the
                // day goes to dealBindPhoneCheck (tag 27).
                if ((type == 0 || type == 6 || type == 1) && mode != 0) {
                    if (mode == 1 || mode == 2) {
                        // A nonzero showtype prompts on every login; showtype 0 prompts only when
                        // loggedInEarlierToday returns false.
                        if (showType != 0) {
                            //1提示2限制
                            dealBindPhoneCheck(activity, listener);
                            return true;
                        } else {
                            //判断当天的登录情况
                            boolean earlierToday = loggedInEarlierToday(activity);
                            if (earlierToday) {
                                Logger.d("当天");
                            } else {
                                Logger.d("不当天");
                                dealBindPhoneCheck(activity, listener);
                                return true;
                            }
                        }
                    }
                }

                // Reached only when no follow-up step was started.
                toastSuccessResult(type, activity, listener);

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached with an empty result or after a JSONException above.
        toastFailedResult(type, activity, result);

        return false;
    }

    /**
     * 记录并判断当天的登录情况
     *
     * @param activity 上下文
     * @return 当天之前已有过登录时为true，否则为false
     */
    private boolean loggedInEarlierToday(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Days are compared as yyyy-MM-dd strings in the device's default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A missing lastTime defaults to today. Trace: on a fresh install the first call sets
        // todayFirst to false and returns false, and a second call that day returns true. The
        // first call on a later day only updates lastTime and returns false; todayFirst stays
        // false, so the next call that day returns true.
        String lastDate = preferences.getString("lastTime", date);
        boolean todayFirst = preferences.getBoolean("todayFirst", true);
        if (lastDate.equals(date)) {
            Logger.d("Time", lastDate);
            if (todayFirst) {
                editor.putBoolean("todayFirst", false);
                editor.putString("lastTime", date);
                editor.apply();
                return false;
            }
            return true;
        } else {
            editor.putString("lastTime", date);
            editor.apply();
        }
        Logger.d("date", lastDate);
        Logger.d("todayDate", date);
        return false;
    }

    /**
     * code defaults to 1 and msg to empty when result is not JSON. Because getInt runs first, a
     * missing code also leaves msg empty.
     */
    private void toastFailedResult(int type, Activity activity, String result) {
        StringBuilder sb = new StringBuilder();
        // The network prefix is added only for an empty result, and then the message is the prefix
        // plus the type text.
        if (TextUtils.isEmpty(result)) {
            sb.append("网络异常, ");
        }

        int code = 1;
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getInt("code");
            msg = ", " + jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A type outside 0–6 adds no text, so the message is just the prefix and/or the server
        // msg.
        switch (type) {
            case 0://账号登录
                sb.append("账号登录失败");
                break;
            case 1://账户注册
                sb.append("账号注册失败");
                break;
            case 2://手机登录
                sb.append("手机登录失败");
                break;
            case 3://手机注册
                sb.append("手机注册失败");
                break;
            case 4://账户实名
                sb.append("账户实名注册失败");
                break;
            case 5://手机实名
                sb.append("手机实名注册失败");
                break;
            case 6://自动登录
                sb.append("自动登录失败");
                break;
        }

        sb.append(msg);

        // The callback gets the server code (or 1) and the combined text, with null ids and zero
        // age and status.
        if (BQiService.loginCallBack != null)
            BQiService.loginCallBack.callback(code, null, null, null, sb.toString(), 0, 0);

        ToastUitl.ToastMessage(activity, sb.toString());
    }

    private void toastSuccessResult(int type, Activity activity, View.OnClickListener listener) {
        String msg = "";
        switch (type) {
            case 0://账号登录
                msg = "账号登录成功";
                break;
            case 1://账户注册
                msg = "账号注册成功";
                break;
            case 2://手机登录
                msg = "手机登录成功";
                break;
            case 3://手机注册
                msg = "手机注册成功";
                break;
            case 4://账户实名
                msg = "账户实名注册成功";
                break;
            case 5://手机实名
                msg = "手机实名注册成功";
                break;
            case 6://自动登录
                msg = "自动登录成功";
                break;
        }

        // Account registration (type 1) shows no toast but still goes through notifyLoginSuccess.
        if (type == 1) {
            Logger.d("账号注册成功");
            notifyLoginSuccess(activity, listener);
        } else {
            ToastUitl.ToastMessage(activity, msg);
            notifyLoginSuccess(activity, listener);
        }
    }

    /**
     * Reports success only when both the session and the callback exist; isLogin is set only in
     * that case. It then shows the login notice (tag 22) if init supplied one, otherwise it
     * finishes the activity at once.
     */
    public void notifyLoginSuccess(Activity activity, View.OnClickListener listener) {
        if (BQiService.mSession != null) {
            if (BQiService.loginCallBack != null) {
                // oldId is concatenated with an empty string to turn it into a String.
                BQiService.loginCallBack.callback(0, BQiService.mSession.oldId + "", BQiService.mSession.timestamp,
                        BQiService.mSession.sign, "登录成功",
                        BQiService.mSession.age, BQiService.mSession.realNameStatus);
                BQiService.isLogin = true;
            }
        }

        if (BQiService.initResult != null) {
            if (BQiService.initResult.getLoginNotice() != null) {
                dealLoginNotice(activity, listener);
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    private void dealLoginNotice(Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // Tag 22 tells the caller's listener which step to run; the View is never shown.
        view.setTag(22);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * Does nothing when there is no notice. Both confirm and close finish the activity, so the
     * notice is always the last step.
     */
    public void showLoginNotice(final Activity context) {
        if (BQiService.initResult != null) {
            if (BQiService.initResult.getLoginNotice() != null) {
                // Without a session the notice log is sent with sessionId "0".
                String sessionId = "0";
                if (BQiService.mSession != null)
                    sessionId = BQiService.mSession.sessionId;
                ApiClient.getInstance(context)
                        .sendNoticeLog(0, BQiService.initResult.getLoginNotice().getId(), sessionId);

                LoginNotice notice = BQiService.initResult.getLoginNotice();
                TipsDialog tipsDialog = DialogHelper
                        .showTipsOnlyNoCancel(context, notice.getTitle(), notice.getContent(),
                                "好的, 我知道了");
                tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        context.finish();
                    }
                });
                tipsDialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
                    @Override
                    public void onClose() {
                        context.finish();
                    }
                });
            }
        }
    }

    /**
     * Expects data.d (cipher text) and data.ts in the response; if any of them is missing,
     * JSONException reaches the caller, which treats it as failure.
     */
    public String decryptResponseResult(String result) throws JSONException {
        // 解密
        JSONObject response = new JSONObject(result);
        JSONObject jsonObject = response.getJSONObject("data");
        String encode = jsonObject.getString("d");
        String ts = jsonObject.getString("ts");
        String tsToMd5 = EncoderUtil.encodeByMD5(ts);
        // The key is derived only from ts: its MD5 is concatenated with itself and passed through
        // StrUtil.getEvenStr, so the same ts always gives the same key.
        String decryptKey = StrUtil.getEvenStr(tsToMd5 + tsToMd5);
        result = Encryption.decrypt(encode, decryptKey);

        Logger.d("decrypt result: " + result);
        return result;
    }

    /**
     * 表单用户名密码校验
     * @param type     0-登录，1-注册
     * @param activity 上下文
     * @param username 用户名
     * @param password 密码
     */
    protected boolean userNameAndPasswordValidation(int type, Activity activity, String username, String password) {
        // Checking for empty first means charAt(0) below never runs on an empty username.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUitl.ToastMessage(activity, "用户名密码不能为空");
            return false;
        }

        // A leading underscore is rejected before the format rules run.
        if ("_".equals(String.valueOf(username.charAt(0)))) {
            ToastUitl.ToastMessage(activity, "用户名不能以_开头");
            return false;
        }

        // Type 0 uses the login username rule; any other value uses the register rule.
        if (type == 0) {
            if (!Utils.usernameValidationForLogin(username)) {
                ToastUitl.ToastMessage(activity, "用户名需为5-20位字母或数字");
                return false;
            }
        } else {
            if (!Utils.usernameValidationForRegister(username)) {
                ToastUitl.ToastMessage(activity, "用户名需为5-20位字母与数字组合");
                return false;
            }
        }
        // The same password rule applies to login and registration.
        if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(activity, "登录密码需为6-20位字母或数字");
            return false;
        }

        return true;
    }

    /**
     * 表单用户协议校验
     * @param activity      上下文
     * @param agreementBox  协议checkbox
     */
    protected boolean acceptAgreementValidation(Activity activity, CheckBox agreementBox) {
        // A null box means the form has no agreement, so the check passes.
        if (agreementBox == null)
            return true;

        if (!agreementBox.isChecked()) {
            ToastUitl.ToastMessage(activity, "请勾选<游戏网络服务协议>");
            return false;
        }

        return true;
    }

    /**
     * 手机校验
     * @param activity 上下文
     * @param phone    手机
     */
    protected boolean phoneValidation(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, "手机号不能为空");
            return false;
        }
        if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, "手机号格式错误");
            return false;
        }

        return true;
    }

    /**
     * 手机和验证码校验
     * @param activity 上下文
     * @param phone    手机
     * @param code     验证码
     */
    protected boolean phoneAndCodeValidation(Activity activity, String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(activity, "手机号不能为空");
            return false;
        }
        // The code is only checked for being empty; its format is not checked here.
        if (TextUtils.isEmpty(code)) {
            ToastUitl.ToastMessage(activity, "验证码不能为空");
            return false;
        }
        if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(activity, "手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * 根据姓名和身份证校验
     * @param activity  上下文
     * @param rname     真实姓名
     * @param idcard    身份证
     */
    protected boolean realNameAndIdNumberValidation(Activity activity, String rname, String idcard) {
        // Checks stop at the first failure: empty name, empty id number, then id format, each with
        // its own toast.
        if (TextUtils.isEmpty(rname)) {
            ToastUitl.ToastMessage(activity, "姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(idcard)) {
            ToastUitl.ToastMessage(activity, "身份证号不能为空");
            return false;
        }
        if (!Utils.idNumberValidation(idcard)) {
            ToastUitl.ToastMessage(activity, "身份证格式错误");
            return false;
        }

        return true;
    }

    /**
     * 设置验证码发送后的等待状态
     * @param getCode 验证码按钮
     */
    protected void setWaitTime(final TextView getCode) {
        // The button turns grey and unclickable so no second send can start during the countdown.
        getCode.setTextColor(Color.parseColor("#a9aba9"));
        getCode.setBackgroundResource(ResourceUtil
                .getDrawableId(getCode.getContext(), "pb_gray_shape"));
        getCode.setClickable(false);
        getCode.setText("等待" + waitTime + "s");

        // The Runnable reposts itself every 1000 ms. Trace: the button shows 等待60s, then 等待59s
        // after one second, and so on; after 60 seconds waitTime reaches 0 and the button is
        // restored.
        getCode.postDelayed(new Runnable() {

            @Override
            public void run() {
                waitTime--;
                // Resetting the static to 60 here prepares the next send.
                if (waitTime <= 0) {
                    waitTime = 60;
                    getCode.setText("获取验证码");
                    getCode.setClickable(true);
                    getCode.setTextColor(getCode.getResources()
                            .getColorStateList(
                                    ResourceUtil.getDrawableId(getCode.getContext(),
                                            "pb_text_color_5_selector")));
                    getCode.setBackgroundResource(ResourceUtil
                            .getDrawableId(getCode.getContext(), "pb_org_gray_shape"));
                } else {
                    getCode.setText("等待" + waitTime + "s");
                    getCode.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // This toast appears at once, before the first tick.
        ToastUitl.ToastMessage(getCode.getContext(), "验证码发送成功, 请注意查收");
    }

    /**
     * 登录实名
     *
     * @param context  上下文
     * @param listener 点击-回调事件
     */
    public void showLoginRealName(final Activity context, final View.OnClickListener listener) {
        // With no session no dialog is shown, and login flow does not continue from here.
        if (BQiService.mSession == null) {
            return;
        }

        // With cfg 1 the dialog has only a confirm button, leading to tag 20. With cfg 2, "下次再说"
        // skips real-name and completes login. Any other value shows nothing.
        if (BQiService.mSession.loginRealNameCfg == 1) {
            TipsDialog tipsDialog = DialogHelper
                    .showTipsNoCloseAndNoCancel(context, "请完善您的个人信息",
                            "根据国家政策要求, 游戏用户需使用", "填写我的实名信息");
            tipsDialog.setContent1Text("有效身份证进行实名制验证");
            tipsDialog.setContent2Text("请补充提交您的个人信息");
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    dealRealName(2, context, listener);
                }
            });
        } else if (BQiService.mSession.loginRealNameCfg == 2) {
            TipsDialog tipsDialog = DialogHelper
                    .showTipsOnlyNoClose(context, "请完善您的个人信息", "根据国家政策要求, 游戏用户需使用",
                            "填写信息", "下次再说");
            tipsDialog.setContent1Text("有效身份证进行实名制验证");
            tipsDialog.setContent2Text("请补充提交您的个人信息");
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    dealRealName(2, context, listener);
                }
            });
            tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                @Override
                public void onCancel() {
                    notifyLoginSuccess(context, listener);
                }
            });
        }
    }

    /**
     * 注册实名
     *
     * @param context  上下文
     * @param listener 点击-回调事件
     */
    public void showRegisterRealName(final Activity context, final View.OnClickListener listener) {
        //根据国家政策要求，游戏用户需使用有效身份证进行实名制验证，请补充提交您的个人信息
        if (BQiService.mSession != null) {
            // Always a mandatory dialog whose only action leads to dealRealName(1), tag 19.
            TipsDialog tipsDialog = DialogHelper
                    .showTipsNoCloseAndNoCancel(context, "请完善您的个人信息",
                            "根据国家政策要求, 游戏用户需使用", "填写我的实名信息");
            tipsDialog.setContent1Text("有效身份证进行实名制验证");
            tipsDialog.setContent2Text("请补充提交您的个人信息");
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    dealRealName(1, context, listener);
                }
            });
        }
    }

    /**
     * 风险提示手机弹框
     *
     * @param context  上下文
     * @param listener 点击-回调事件
     */
    public void showBindPhoneCheck(final Activity context, final View.OnClickListener listener) {
        try {
            // No null check on mSession here. A missing mode is caught and printed, and then no
            // dialog appears.
            int mode = BQiService.mSession.riskTipsCfg.getInt("mode");
            // Mode 1 offers a skip that completes login; mode 2 allows only binding; other modes
            // show nothing.
            if (mode == 1) {
                TipsDialog tipsDialog = DialogHelper
                        .showTipsOnlyNoClose(context, "请完善您的手机绑定",
                                "根据国家政策要求, 游戏用户需设置", "前往绑定", "下次再说");
                tipsDialog.setContent1Text("对未绑定手机进行绑定");
                tipsDialog.setContent2Text("请补充提交您的手机绑定");
                tipsDialog.setOnConfirmListener(
                        new TipsDialog.TipsActionListener() {
                            @Override
                            public void onConfirm() {
                                bindPhoneName(context, listener);
                            }
                        });
                tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                    @Override
                    public void onCancel() {
                        notifyLoginSuccess(context, listener);
                    }
                });
            } else if (mode == 2) {
                TipsDialog tipsDialog = DialogHelper
                        .showTipsNoCloseAndNoCancel(context, "请完善您的手机绑定",
                                "根据国家政策要求, 游戏用户需设置", "绑定我的手机");
                tipsDialog.setContent1Text("对未绑定手机进行绑定");
                tipsDialog.setContent2Text("请补充提交您的手机绑定");
                tipsDialog.setOnConfirmListener(
                        new TipsDialog.TipsActionListener() {
                            @Override
                            public void onConfirm() {
                                bindPhoneName(context, listener);
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void bindPhoneName(Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // Each of these helpers does the same thing: a synthetic click that passes a fixed tag to
        // the listener, here 28.
        view.setTag(28);
        view.setOnClickListener(listener);
        view.performClick();
    }

    protected void dealRealName(int realNameType, Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // realNameType 1 gives tag 19; any other value gives 20.
        if (realNameType == 1) {
            view.setTag(19);
        } else {
            view.setTag(20);
        }
        view.setOnClickListener(listener);
        view.performClick();
    }

    protected void dealLoginRealName(Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // Tag 23 is the same step dealLoginOrRegisterResult starts when loginRealNameCfg is
        // nonzero.
        view.setTag(23);
        view.setOnClickListener(listener);
        view.performClick();
    }

    protected void dealBindPhoneCheck(Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // Tag 27 is used by both phone-binding branches of dealLoginOrRegisterResult.
        view.setTag(27);
        view.setOnClickListener(listener);
        view.performClick();
    }

    protected void dealRegisterRealName(Activity activity, View.OnClickListener listener) {
        View view = new View(activity);
        // Tag 26 is used only by the regUiCfg 2 registration branch.
        view.setTag(26);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * 处理发送验证码接口返回结果
     * @param context     上下文
     * @param result      返回结果
     * @param codeTipText 验证码btn
     */
    protected void dealSendCode(Activity context, String result, TextView codeTipText) {
        // The sign and timeout are stored before setWaitTime, so the countdown starts only after
        // both fields parse.
        try {
            result = decryptResponseResult(result);
            JSONObject jsonObject = new JSONObject(result);
            sign = jsonObject.getString("code_sign");
            timeout = jsonObject.getString("timeout");
            setWaitTime(codeTipText);
        } catch (JSONException e) {
            e.printStackTrace();
            String msg = "";
            try {
                // If decryption failed, result is still the raw response and msg comes from the
                // server. If decryption worked but a field was missing, result holds the decrypted
                // text.
                JSONObject jsonObject = new JSONObject(result);
                msg = ", " + jsonObject.getString("msg");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // An empty response gets a network-error toast instead of the server message.
            if (TextUtils.isEmpty(result)) {
                ToastUitl.ToastMessage(context, "网络异常, 短信发送失败");
            } else {
                ToastUitl.ToastMessage(context, "发送验证码失败" + msg);
            }
        }
    }

}
