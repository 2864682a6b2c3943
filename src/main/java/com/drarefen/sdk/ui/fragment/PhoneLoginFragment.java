/*
 * Shows a phone-number-and-code login screen and passes the user's input to a login presenter.
 * Attaching the fragment builds and starts a new LoginPresenter for it. mPresenter is assigned
 * only in setPresenter, so clicks that reach the presenter depend on that call having happened.
 * Each click either jumps to another fragment through mFragmentCallBack, opens a help dialog, or
 * asks the presenter for a code or a login. The presenter answers through the View callbacks here:
 * countdown, loading dialog, toast, real-name page and success, and many of those callbacks are
 * empty.
 */
package com.drarefen.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.ui.weight.CountDownTimerButton;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

public class PhoneLoginFragment extends BaseFragment implements LoginContract.View {

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    private EditText phoneNumber,code;
    private Button phoneFastRegister,phoneRegister,phoneLoginBtn,accountLoginBtn;
    private TextView help;
    private TextView forgetPassword;
    private TextView getCode;
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;

    /**
     * Holds the millisecond time of the last login-button press. It starts at 0, so the first
     * press always passes the one-second check.
     */
    private long currClickTime = 0L;//防表连续点击


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        // Each view is found through a name-based id from ResourceUtil, so these names must match
        // the ids in the layout set by loadViewLayout.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_code"));
        phoneFastRegister = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_phone_register"));
        phoneRegister = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_account_register"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_help"));
        forgetPassword = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_forget_password"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_get_code"));
        phoneLoginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_game_login"));
        accountLoginBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_phone_account_login"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_login_phone");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // All seven views share this fragment as their listener, so onClick tells them apart by
        // comparing identity.
        phoneRegister.setOnClickListener(this);
        phoneFastRegister.setOnClickListener(this);
        help.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (phoneRegister == v){
            // The real-name phone register page is used only when initResult exists and
            // getRegUiCfg() returns 1. A null initResult or any other value gives the plain phone
            // register page, and both branches log event 4.
            if (BQiService.initResult != null && BQiService.initResult.getRegUiCfg() == 1){
                LoginActivity.recordLog(mActivity, 4);
                mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class,null);
            }else{
                LoginActivity.recordLog(mActivity, 4);
                mFragmentCallBack.jump(PhoneRegisterFragment.class,null);
            }
        }else if (phoneFastRegister == v){
            // Uses the same switch as above. The fallback here is QuickRegisterFragment, which
            // logs 2, while the real-name branch logs 4.
            if (BQiService.initResult != null && BQiService.initResult.getRegUiCfg() == 1){
                LoginActivity.recordLog(mActivity, 4);
                mFragmentCallBack.jump(PhoneRealNameRegisterFragment.class,null);
            }else{
                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(QuickRegisterFragment.class,null);
            }
        }else if (help == v){
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        }else if (forgetPassword == v){
            // The forget-password link opens the same HelpDialog as help; only the logged code
            // differs (5 here, 6 for help).
            LoginActivity.recordLog(mActivity, 5);
            new HelpDialog(mActivity).show();
        }else if (getCode == v){
            // Code type 1 is sent from this login screen, while both register screens send 2.
            mPresenter.getCode(1,phoneNumber.getText().toString().trim());
        }else if (phoneLoginBtn == v){
            long currTime = System.currentTimeMillis();
            // Debounce: a press less than 1000 ms after the previous one is dropped but still
            // updates the timestamp, so steady tapping keeps being blocked. With presses at 5000,
            // 5600, 6200 and 7300 ms, only 5000 and 7300 get through, because 7300 is 1100 ms
            // after 6200.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;
            mPresenter.phoneLogin(2,phoneNumber.getText().toString().trim(),code.getText().toString().trim());
        }else if (accountLoginBtn == v){
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(LoginFragment.class,null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every attach creates and starts a fresh presenter bound to this fragment.
        new LoginPresenter(PhoneLoginFragment.this).start();
    }

    @Override
    public void showCodeCountdown() {
        // A new timer wraps the get-code text view each time this is called, and no reference to
        // it is kept.
        CountDownTimerButton countDownTimerButton = new CountDownTimerButton(getCode);
        countDownTimerButton.start();
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter first. The activity is then finished only
        // if the fragment is still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built once, with the first call's message. Later calls reshow that same
        // dialog, so their msg is not applied.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity,msg,false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bd = new Bundle();
        // from_type is 0 here whatever isRegister says.
        bd.putInt("from_type",0);
        mFragmentCallBack.jump(RealNameFragment.class,bd);
    }

    @Override
    public void dismissLoading() {
        // The dialog is only hidden, never cleared, so showLoading can reuse it.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity,msg);
    }

    @Override
    public void showLastAccount(String account, String password) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectRegisterMethod(int index) {

    }

    @Override
    public void showFastRegisterAccount(String[] userInfo) {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showHistoryAccount(String account, String password) {

    }

    @Override
    public void setLoginSwitchLimit(boolean enabled) {

    }

    @Override
    public void showLoginSwitch(int showType) {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {
        // Follows the same report-then-finish path as showLoginSuccess.
        mPresenter.callBackLoginResult();
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public boolean agreementIsChecked() {
        // Always returns false, and this screen has no agreement checkbox.
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // This is the only assignment of mPresenter in this class.
        mPresenter = presenter;
    }
}
