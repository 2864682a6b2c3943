/*
 * Shows the plain account registration form and sends the trimmed user name and password, together
 * with the agreement checkbox state, to a LoginContract.Presenter. A random user name is always
 * pre-filled, and a random password too when the service config enables it. On attach the fragment
 * creates and starts a LoginPresenter, and it keeps the presenter handed to setPresenter for all
 * later calls. After a register request the presenter drives this view: a progress dialog, toasts,
 * screenshot saving, and jumps to the real-name or phone-binding screens. showLoginSuccess,
 * completeBindPhone and completeRealName each report the result through the presenter and then
 * finish the host activity.
 */
package com.drarefen.sdk.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.bindphone.BindPhoneFragment;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.util.AllCapTransformationMethod;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ScreenShotUtils;
import com.drarefen.sdk.util.ToastUitl;
import com.drarefen.sdk.util.Utils;

public class AccountRegisterFragment extends BaseFragment implements LoginContract.View {
    private TextView phoneRegister;
    private TextView help;
    private TextView agreement;
    private Button registerBtn;
    private Button loginBtn;
    private EditText userName;
    private EditText password;
    private ImageView clear;
    private CheckBox acceptAgreement;

    /**
     * Only assigned in setPresenter. The register click and the completion callbacks dereference
     * it, so it must be set before they run.
     */
    private LoginContract.Presenter mPresenter;
    private TextView accountRegister;
    /**
     * Progress dialog, created by the first showLoading call and reused by later ones.
     */
    private Dialog dialog;
    /**
     * Time of the last register tap, in milliseconds, used to ignore taps less than a second
     * apart.
     */
    private long currClickTime = 0;
    /**
     * Separate throttle timestamp for the agreement link.
     */
    private long currClickTime2 = 0;

    public static AccountRegisterFragment newInstance() {
        return new AccountRegisterFragment();
    }

    protected void findViewById() {
        // IDs are looked up by resource name through ResourceUtil and must match the
        // bqi_register_account layout set in loadViewLayout.
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_username"));
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_password"));
        acceptAgreement = (CheckBox) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_acceptAgreement"));
        phoneRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_phone_register"));
        accountRegister = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_register_account"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_help"));
        agreement = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_agreement"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_register"));
        loginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_login"));
        clear = (ImageView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_register_account_clear"));
    }

    protected void loadViewLayout() {
        setContentView("bqi_register_account");

    }

    protected void processLogic() {
        userName.setText(Utils.getRandomUserNameOrPassword());
        // Both checks guard against initResult being null; in that case the password field stays
        // empty and the phone-register link keeps its layout visibility.
        if (BQiService.initResult != null && BQiService.initResult.getRegAutoPwdCfg() == 1) {
            String randomPassword = Utils.getRandomUserNameOrPassword();
            password.setText(randomPassword);
        }
        if (BQiService.initResult != null && BQiService.initResult.getPhoneLoginCfg() == 1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created and started here, and this local is dropped; the fragment talks
        // to it only through the mPresenter field filled by setPresenter.
        LoginPresenter loginPresenter = new LoginPresenter(this);
        loginPresenter.start();
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        phoneRegister.setOnClickListener(this);
        help.setOnClickListener(this);
        agreement.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by reference against the fields from findViewById.
        if (phoneRegister == v) {
            LoginActivity.recordLog(mActivity, 4);
            mFragmentCallBack.jump(PhoneRegisterFragment.class, null);
        } else if (help == v) {
            LoginActivity.recordLog(mActivity, 6);

            HelpDialog helpDialog = new HelpDialog(mActivity);
            helpDialog.show();
        } else if (agreement == v) {
            long currTime = System.currentTimeMillis();
            // A blocked tap still updates the stored time, so the one-second window restarts on
            // every tap: taps at 0, 700 and 1500 ms open the page only once.
            if (currTime - currClickTime2 < 1000) {
                currClickTime2 = currTime;
                return;
            }
            currClickTime2 = currTime;
            LoginActivity.recordLog(mActivity, 7);
            Intent intent = new Intent(mActivity, WebviewPageActivity.class);
            // Without an initResult the web view page receives a null URL.
            String url = BQiService.initResult != null ? BQiService.initResult.getAgreementUrl() : null;
            intent.putExtra("webview_url", url);
            intent.putExtra("flag", 1);
            startActivity(intent);
        } else if (registerBtn == v) {
            long currTime = System.currentTimeMillis();
            // Same restarting one-second throttle as the agreement link, but with its own
            // timestamp.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;

            // Write-storage permission is asked for first, yet the granted and denied paths make
            // the identical accoutRegister call, so registration proceeds either way.
            AppPermissionUtil.requestPermissions(mActivity, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    false, new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Both fields are trimmed, so " user1 " is sent as "user1"; the
                            // checkbox state is passed through unchanged.
                            mPresenter.accoutRegister(1,
                                    userName.getText().toString().trim(),
                                    password.getText().toString().trim(),
                                    acceptAgreement.isChecked());
                        }

                        @Override
                        public void onPermissionDenied() {
                            mPresenter.accoutRegister(1,
                                    userName.getText().toString().trim(),
                                    password.getText().toString().trim(),
                                    acceptAgreement.isChecked());
                        }
                    });
        } else if (loginBtn == v) {
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(LoginFragment.class, null);
        } else if (clear == v) {
            // Only the user name is emptied; the password field is left as it is.
            userName.setText("");
        }
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter first, then the host activity is closed if
        // the fragment is still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Only the first message is used to build the dialog; later calls reshow it with that
        // original text.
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
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // isRegister true is passed on as from_type 1 and false as 0, so RealNameFragment can tell
        // the two cases apart.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {
        // Moves on to the phone-binding screen with no arguments when the presenter asks for it.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void dismissLoading() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }
    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {
        try {
            // The screenshot is named with the current time in whole seconds, for example 5999 ms
            // gives 5. Any exception is only printed and not reported back.
            long fileName = System.currentTimeMillis() / 1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity, "" + fileName, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
    @Override
    public void showLastAccount(String userName, String password) {

    }

    @Override
    public void showHistoryAccount(String userName, String password) {

    }
    @Override
    public void showFastRegisterAccount(String[] userInfo) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showLoginSwitch(int type) {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void selectRegisterMethod(int method) {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public boolean agreementIsChecked() {
        // Returns false without reading acceptAgreement; the checkbox value reaches the presenter
        // only through the accoutRegister arguments.
        return false;
    }

    @Override
    public void completeBindPhone() {
        // Completing phone binding ends the flow the same way as a successful login: report
        // through the presenter, then finish the activity.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        // Completing real-name verification also reports through the presenter and closes the host
        // activity.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    protected void getExtraParams() {

    }

}
