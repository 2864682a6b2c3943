/*
 * Quick-registration screen that fills in a generated username and, when the init config asks for
 * it, a generated read-only password. On the register button it asks for storage write permission
 * and then sends both fields to the login presenter, whichever way the request ends. The presenter
 * created in onAttach drives the screen back through the LoginContract.View callbacks: loading and
 * toast feedback, jumps to the real-name or bind-phone fragments, a window screenshot, and
 * finishing the host activity once the result has been reported. Most other callbacks of the
 * contract are left empty here.
 */
package com.drarefen.sdk.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.bindphone.BindPhoneFragment;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.util.AllCapTransformationMethod;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ScreenShotUtils;
import com.drarefen.sdk.util.ToastUitl;
import com.drarefen.sdk.util.Utils;

public class QuickRegisterFragment extends BaseFragment implements LoginContract.View {

    private EditText userName,password;//用户名,密码
    /**
     * Assigned only in setPresenter, so every use below depends on that callback having arrived
     * from the presenter built in onAttach.
     */
    private LoginContract.Presenter mPresenter;
    // 快速注册
    private Button registerBtn;
    // 去登陆页面
    private TextView loginBtn;

    /**
     * Progress dialog built on the first showLoading call and reused after that, so later calls do
     * not create a second dialog.
     */
    private Dialog dialog;

    public static QuickRegisterFragment getInstance() {
        return new QuickRegisterFragment();
    }


    @Override
    protected void loadViewLayout() {
        setContentView("bqi_fast_register_account");
    }

    @Override
    protected void findViewById() {
        userName = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_account_username"));
        password = (EditText) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_account_password"));
        registerBtn = (Button) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_account_register"));
        loginBtn = (TextView) findViewById(ResourceUtil.getId(mActivity,"bqi_id_register_account_login"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created and started when the fragment attaches, before any click can
        // reach onClick.
        new LoginPresenter(this).start();
    }

    @Override
    protected void processLogic() {
        // A transformation method changes only what is drawn, so getText() in onClick still
        // returns the generated name in its original case.
        userName.setTransformationMethod(new AllCapTransformationMethod());
        // Not focusable, so the user cannot edit the generated name and registers with it as
        // given.
        userName.setFocusable(false);
        userName.setText(Utils.getRandomUserNameOrPassword());
        //是否开启自动生成密码
        if(BQiService.initResult != null && BQiService.initResult.getRegAutoPwdCfg() == 1){
            // Uses the same generator as the username; without the config value 1 the password
            // field stays empty and editable for the user to type.
            password.setText(Utils.getRandomUserNameOrPassword());
            password.setFocusable(false);
        }
    }

    @Override
    protected void setListener() {
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields bound in findViewById.
        if(loginBtn == v){
            LoginActivity.recordLog(mActivity, 1);
            mFragmentCallBack.jump(LoginFragment.class,null);
        }else if(registerBtn == v){
            // Both listener branches make the same register call, so a refused permission does not
            // stop registration.
            AppPermissionUtil.requestPermissions(mActivity, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, false,
                    new AppPermissionUtil.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Both fields are trimmed before they reach the presenter, so
                            // surrounding spaces are not sent.
                            mPresenter.accoutRegister(1,userName.getText().toString().trim() , password.getText().toString().trim(),true);
                        }

                        @Override
                        public void onPermissionDenied() {
                            mPresenter.accoutRegister(1,userName.getText().toString().trim() , password.getText().toString().trim(),true);
                        }
                    });
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter before the host activity closes;
        // getActivity() is null once the fragment is detached, hence the check.
        mPresenter.callBackLoginResult();
        if(getActivity() != null ){
            getActivity().finish();
        }
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void setLoginSwitchLimit(boolean isLimit) {

    }

    @Override
    public void showLoginSwitch(int type) {

    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void showLoading(String msg) {
        // Created only once with the first msg; later calls show the same dialog without passing
        // their own msg.
        if(dialog == null){
            dialog = DialogHelper.showProgress(mActivity,msg,false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        // Safe to call when showLoading never ran, because of the null and isShowing checks.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity,msg);
    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showHistoryAccount(String username, String password) {

    }

    @Override
    public void showLastAccount(String userName, String password) {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // RealNameFragment reads from_type back as its realNameType, 1 after a registration and 0
        // otherwise; no from_page is put, so that screen will report the login result when it
        // completes.
        bundle.putInt("from_type", isRegister ? 1 : 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showBindPhonePop() {
        mFragmentCallBack.jump(BindPhoneFragment.class,null);
    }

    @Override
    public void selectRegisterMethod(int method) {

    }

    @Override
    public void showFastRegisterAccount(String[] userNames) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {
        //保存截图到sd卡
        try {
            // The file name is the time in whole seconds: 1234567 ms gives "1234".
            long time = System.currentTimeMillis()/1000;

            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(mActivity);
            ScreenShotUtils.saveBitmapForSdCard(mActivity,time + "",bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void completeBindPhone() {
        // Same order as showLoginSuccess: the result is reported first, then the host activity is
        // finished if still attached.
        mPresenter.callBackLoginResult();
        if(getActivity() != null ){
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        mPresenter.callBackLoginResult();
        if(getActivity() != null ){
            getActivity().finish();
        }
    }
}
