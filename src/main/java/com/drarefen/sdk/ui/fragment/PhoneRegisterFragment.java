/*
 * Shows a phone registration form with a code field and an agreement checkbox, and forwards it to
 * a login presenter. Attaching the fragment builds and starts a LoginPresenter, and mPresenter is
 * set only in setPresenter. Each click jumps to phone login or account registration, opens help,
 * opens the agreement web page, requests a code, or submits the registration. Separate one-second
 * debounces guard the agreement link and the register button. A successful login or a completed
 * real-name step reports through the presenter and finishes the activity, while a real-name
 * request jumps to RealNameFragment with a from_type flag.
 */
package com.drarefen.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.ui.weight.CountDownTimerButton;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

public class PhoneRegisterFragment extends BaseFragment implements LoginContract.View {

    public static PhoneRegisterFragment newInstance(){
        return new PhoneRegisterFragment();
    }
    private EditText phoneNumber,code;
    private TextView help,agreement,getCode;
    private CheckBox acceptAgreement;
    private Button phoneRegisterBtn;
    private Button accountRegisterBtn;
    private Dialog dialog;
    private TextView phoneLogin;
    private LoginContract.Presenter mPresenter;

    /**
     * currClickTime guards the register button and currClickTime2 guards the agreement link, so
     * each is debounced on its own.
     */
    private long currClickTime = 0L;//防表连续点击
    private long currClickTime2 = 0L;//防表连续点击

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        // These ids must exist in the bqi_register_phone layout set by loadViewLayout.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_code"));
        acceptAgreement = (CheckBox) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_acceptAgreement"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_login"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_help"));
        agreement = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_agreement"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_get_code"));
        phoneRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_phone_register"));
        accountRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_account"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_register_phone");
    }

    @Override
    protected void processLogic() {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every attach creates and starts a fresh presenter bound to this fragment.
        new LoginPresenter(PhoneRegisterFragment.this).start();
    }
    @Override
    protected void setListener() {
        phoneLogin.setOnClickListener(this);
        help.setOnClickListener(this);
        agreement.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        accountRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (phoneLogin == v){
            // Logs event 3, the same code PhoneRealNameRegisterFragment logs for its jump to phone
            // login.
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class,null);
        }else if (help == v){
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        }else if (agreement == v){
            long currTime = System.currentTimeMillis();
            // A tap within 1000 ms of the previous agreement tap is dropped and still moves the
            // timestamp forward, so a tap at 0 and another at 800 ms open the page once.
            if (currTime - currClickTime2 < 1000) {
                currClickTime2 = currTime;
                return;
            }
            currClickTime2 = currTime;
            LoginActivity.recordLog(mActivity, 7);

            Intent intent = new Intent(mActivity, WebviewPageActivity.class);
            // When initResult is null, a null URL is sent to the web view activity.
            intent.putExtra("webview_url",BQiService.initResult != null ? BQiService.initResult.getAgreementUrl() : null);
            intent.putExtra("flag",1);
            startActivity(intent);
        }else if (getCode == v){
            // Code type 2 is the register type, and the login screen sends 1.
            mPresenter.getCode(2,phoneNumber.getText().toString().trim());
        }else if (phoneRegisterBtn == v){
            long currTime = System.currentTimeMillis();
            // The same one-second debounce applies to the register button, using its own
            // timestamp.
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;
            // Registration type 3, with the phone and code trimmed and the checkbox state passed
            // as-is.
            mPresenter.phoneRegister(3,phoneNumber.getText().toString().trim(),code.getText().toString().trim(),acceptAgreement.isChecked());
        }else if (accountRegisterBtn == v){
            // Logs event 2, the value PhoneLoginFragment logs for its quick-register jump.
            LoginActivity.recordLog(mActivity, 2);
            mFragmentCallBack.jump(AccountRegisterFragment.class,null);
        }
    }

    @Override
    public void showCodeCountdown() {
        // A new timer wraps the get-code view each time, and no reference to it is kept.
        CountDownTimerButton countDownTimerButton = new CountDownTimerButton(getCode);
        countDownTimerButton.start();
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported before finishing, and the activity is finished only while the
        // fragment is attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built on the first call with that message, and later calls reuse it
        // without changing the text.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity,msg,false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bd = new Bundle();
        // isRegister true maps to from_type 1, otherwise 0; PhoneLoginFragment always sends 0.
        bd.putInt("from_type",isRegister?1:0);
        mFragmentCallBack.jump(RealNameFragment.class,bd);
    }

    @Override
    public void dismissLoading() {
        // The dialog is hidden but kept, so showLoading can show it again.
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
    public boolean screenshot() {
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

    @Override
    public boolean agreementIsChecked() {
        // Always returns false, and the checkbox state is passed directly in phoneRegister
        // instead.
        return false;
    }
}
