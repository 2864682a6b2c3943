/*
 * Shows a phone registration form that also collects a real name, an ID number and agreement
 * acceptance, and submits them through a login presenter. Attaching the fragment builds and starts
 * a LoginPresenter, and mPresenter is assigned only through setPresenter. Each click opens help,
 * opens the agreement page in WebviewPageActivity, requests a code, submits the registration, or
 * goes back to PhoneLoginFragment. Separate timestamps debounce the agreement link and the
 * register button. Presenter callbacks drive the countdown, the loading dialog, toasts, the finish
 * on success, and saving a screen capture.
 */
package com.drarefen.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.drarefen.sdk.ui.weight.CountDownTimerButton;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ScreenShotUtils;
import com.drarefen.sdk.util.ToastUitl;

public class PhoneRealNameRegisterFragment extends BaseFragment implements LoginContract.View {

    public static PhoneRealNameRegisterFragment getInstance(){
        return new PhoneRealNameRegisterFragment();
    }
    private EditText phoneNumber,code,realName,idNumber;
    private TextView help,agreement,getCode;
    private CheckBox acceptAgreement;
    private Button phoneRegisterBtn;
    private TextView phoneLogin;
    private Dialog dialog;
    private LoginContract.Presenter mPresenter;

    /**
     * currClickTime guards the register button and currClickTime2 guards the agreement link.
     * Because they are kept apart, a tap on one never blocks the other.
     */
    private long currClickTime = 0L;//防表连续点击
    private long currClickTime2 = 0L;//防表连续点击

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every attach creates and starts a fresh presenter bound to this fragment.
        new LoginPresenter(PhoneRealNameRegisterFragment.this).start();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void findViewById() {
        // These ids must exist in the bqi_register_real_name_phone layout loaded below.
        phoneNumber = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_phone_number"));
        code = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_phone_code"));
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_id_number"));
        acceptAgreement = (CheckBox) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_acceptAgreement"));
        help = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_help"));
        agreement = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_agreement"));
        getCode = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_phone_get_code"));
        phoneRegisterBtn = (Button) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_phone_register"));
        phoneLogin = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_real_name_phone_login"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_register_real_name_phone");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        help.setOnClickListener(this);
        agreement.setOnClickListener(this);
        getCode.setOnClickListener(this);
        phoneRegisterBtn.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (help == v){
            LoginActivity.recordLog(mActivity, 6);
            new HelpDialog(mActivity).show();
        }else if (agreement == v){
            long currTime = System.currentTimeMillis();
            // A tap within 1000 ms of the last agreement tap is dropped and resets the window. For
            // example, taps at 0 and 900 ms open the page once.
            if (currTime - currClickTime2 < 1000) {
                currClickTime2 = currTime;
                return;
            }
            currClickTime2 = currTime;
            LoginActivity.recordLog(mActivity, 7);

            Intent intent = new Intent(mActivity, WebviewPageActivity.class);
            // When initResult is null, the extra is put as null and the web view activity gets no
            // URL.
            intent.putExtra("webview_url",BQiService.initResult != null ? BQiService.initResult.getAgreementUrl() : null);
            intent.putExtra("flag",1);
            startActivity(intent);
        }else if (getCode == v){
            // Code type 2 matches PhoneRegisterFragment, and the login screen uses 1.
            mPresenter.getCode(2,phoneNumber.getText().toString().trim());
        }else if (phoneRegisterBtn == v){
            long currTime = System.currentTimeMillis();
            if (currTime - currClickTime < 1000) {
                currClickTime = currTime;
                return;
            }
            currClickTime = currTime;
            // Registration type 5. Unlike the other screens, the text fields are passed without
            // trim(), so surrounding spaces reach the presenter. The checkbox state is passed
            // along directly.
            mPresenter.phoneRealNameRegister(5, phoneNumber.getText().toString(), code.getText().toString(),
                    realName.getText().toString(),idNumber.getText().toString(),acceptAgreement.isChecked());
        }else if (phoneLogin == v){
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class,null);
        }
    }

    @Override
    public void showCodeCountdown() {
        // A new timer wraps the get-code view on each call, and no reference to it is kept.
        CountDownTimerButton countDownTimerButton = new CountDownTimerButton(getCode);
        countDownTimerButton.start();
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported first, then the activity is finished if the fragment is still
        // attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created once, with the first message, and reshown by later calls without
        // updating msg.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity,msg,false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isRegister) {

    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity,msg);
    }

    @Override
    public void completeRealName() {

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
    public void showForgetPop() {

    }

    @Override
    public void showLastAccount(String account, String password) {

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
        try {
            // The file name is the current time in whole seconds as a string; for example, 1234567
            // ms gives "1234".
            long time = System.currentTimeMillis()/1000;
            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity,time+"",bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean agreementIsChecked() {
        // Always returns false, even though this screen has a checkbox. The checkbox state goes
        // straight into phoneRealNameRegister instead.
        return false;
    }
}
