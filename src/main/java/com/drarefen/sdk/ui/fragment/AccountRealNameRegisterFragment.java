/*
 * Shows the account registration form that also collects a real name and ID number, and forwards
 * what was entered to a LoginContract.Presenter. On attach the fragment creates and starts its own
 * LoginPresenter. It keeps whatever presenter is handed to setPresenter, and every register call
 * and result report goes through that field. The presenter then drives this view: showLoading and
 * dismissLoading for progress, showToast for messages, showScreenShotSucc to save a screen
 * capture, and showLoginSuccess to report the result and close the host activity. Most of the
 * other view callbacks do nothing on this screen.
 */
package com.drarefen.sdk.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.util.AllCapTransformationMethod;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ScreenShotUtils;
import com.drarefen.sdk.util.ToastUitl;
import com.drarefen.sdk.util.Utils;

public class AccountRealNameRegisterFragment extends BaseFragment implements LoginContract.View {
    private EditText realName;
    private EditText idNumber;
    private CheckBox acceptAgreement;
    private TextView help;
    private TextView agreement;
    private Button registerBtn;
    private EditText userName;
    private EditText password;
    private Button loginBtn;
    private TextView phoneRealNameRegister;
    /**
     * Progress dialog, created by the first showLoading call and reused by later ones.
     */
    private Dialog dialog;
    /**
     * Only assigned in setPresenter. onClick and showLoginSuccess dereference it, so it must be
     * set before the user can tap register.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Time of the last register tap, in milliseconds, used to drop taps that come within a second
     * of the previous one.
     */
    private long currClickTime = 0;
    /**
     * Same throttle as currClickTime, kept separately for the agreement link so the two buttons do
     * not block each other.
     */
    private long currClickTime2 = 0;

    public static AccountRealNameRegisterFragment getInstance() {
        return new AccountRealNameRegisterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created before the views exist and this local is not kept; later calls
        // use mPresenter as set through setPresenter.
        LoginPresenter loginPresenter = new LoginPresenter(this);
        loginPresenter.start();
    }

    /**
     * 需要处理的内容
     */
    protected void getExtraParams() {

    }

    /**
     * 初始化view
     */
    protected void findViewById() {

        // IDs are resolved by resource name at run time through ResourceUtil, so these names must
        // match the views in the bqi_register_real_name_account layout loaded in loadViewLayout.
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_account_name_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_account_password"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_id_number"));
        acceptAgreement = (CheckBox) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_acceptAgreement"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_help"));
        agreement = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_agreement"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_account_register"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_account_login"));
        phoneRealNameRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_real_name_account_phone_register"));
    }

    /**
     * 加载view
     */
    protected void loadViewLayout() {
        setContentView("bqi_register_real_name_account");

    }

    /**
     * 处理逻辑
     */
    protected void processLogic() {
        userName.setTransformationMethod(new AllCapTransformationMethod());
        userName.setText(Utils.getRandomUserNameOrPassword());
        // Both config checks guard against initResult being null; in that case the password stays
        // empty and the phone option keeps its layout visibility.
        if (BQiService.initResult != null && BQiService.initResult.getRegAutoPwdCfg() == 1) {
            String randomPassword = Utils.getRandomUserNameOrPassword();
            password.setText(randomPassword);
        }
        if (BQiService.initResult != null && BQiService.initResult.getPhoneLoginCfg() == 1) {
            phoneRealNameRegister.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        help.setOnClickListener(this);
        agreement.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        phoneRealNameRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields captured in findViewById, so only
        // views registered in setListener reach any branch.
        if (help == v) {
            LoginActivity.recordLog(mActivity, 6);

            HelpDialog helpDialog = new HelpDialog(mActivity);
            helpDialog.show();
        } else if (agreement == v) {
            long currTime = System.currentTimeMillis();
            // A tap inside the window still moves the stored time forward, so steady tapping keeps
            // being ignored: with taps at 0, 600 and 1400 ms, only the first passes (600 − 0 <
            // 1000, then 1400 − 600 = 800 < 1000).
            if (currTime - currClickTime2 < 1000) {
                currClickTime2 = currTime;
                return;
            }
            currClickTime2 = currTime;
            LoginActivity.recordLog(mActivity, 7);
            Intent intent = new Intent(mActivity, WebviewPageActivity.class);
            // If the service was never initialised, a null URL is handed to the web view page.
            String url = BQiService.initResult != null ? BQiService.initResult.getAgreementUrl() : null;
            intent.putExtra("webview_url", url);
            intent.putExtra("flag", 1);
            startActivity(intent);
        } else if (registerBtn == v) {
            long currTime = System.currentTimeMillis();
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;

            // Write-storage permission is requested first, but both listener paths make the same
            // accountRealNameRegister call, so registration goes ahead whether or not the
            // permission is granted.
            AppPermissionUtil.requestPermissions(mActivity, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    false, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // User name and password are sent exactly as typed, while the real
                            // name and ID number are trimmed; the checkbox state goes along as the
                            // last argument.
                            mPresenter.accountRealNameRegister(4,
                                    userName.getText().toString(),
                                    password.getText().toString(),
                                    realName.getText().toString().trim(),
                                    idNumber.getText().toString().trim(),
                                    acceptAgreement.isChecked());
                        }

                        @Override
                        public void onPermissionDenied() {
                            mPresenter.accountRealNameRegister(4,
                                    userName.getText().toString(),
                                    password.getText().toString(),
                                    realName.getText().toString().trim(),
                                    idNumber.getText().toString().trim(),
                                    acceptAgreement.isChecked());
                        }
                    });
        } else if (loginBtn == v) {
            LoginActivity.recordLog(mActivity, 1);
            // Navigation goes through mFragmentCallBack, replacing this screen with the login
            // screen and passing no arguments.
            mFragmentCallBack.jump(LoginFragment.class, null);
        } else if (phoneRealNameRegister == v) {
            LoginActivity.recordLog(mActivity, 4);
            mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class, null);
        }
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter before the host activity is finished;
        // getActivity can return null once the fragment is detached, hence the check.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Only the first call builds the dialog with its message; later calls reshow that same
        // dialog, so a different msg passed afterwards is not displayed.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg,
                    false);
        }
        dialog.show();
    }
    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void hidePopwindow() {
    }

    @Override
    public void showScreenShotSucc() {
        try {
            // The file name is the current time in whole seconds, for example 5999 ms gives 5. Any
            // failure in capturing or saving is only printed, so the presenter gets no signal of
            // it.
            long fileName = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, "" + fileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showFastRegisterAccount(String[] userInfo) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void dismissLoading() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showLastAccount(String userName, String password) {

    }

    @Override
    public void showHistoryAccount(String userName, String password) {

    }

    @Override
    public boolean agreementIsChecked() {
        // Returns false without reading acceptAgreement; on this screen the checkbox value reaches
        // the presenter only through the accountRealNameRegister arguments.
        return false;
    }

    @Override
    public void selectRegisterMethod(int method) {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }
    @Override
    public void showLoginSwitch(int type) {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // The single assignment point for mPresenter, which the clicks and result callbacks above
        // depend on.
        this.mPresenter = presenter;
    }

}
