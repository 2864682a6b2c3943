/*
 * Shows the stored session's user name and logs in with it automatically after three seconds,
 * unless the user chooses another account first. processLogic starts a CountDownTimer whose
 * onFinish calls the presenter's login with the BQiService session credentials. onDestroyView and
 * the change-account click both cancel that timer, so no login fires after leaving this screen.
 * Choosing another account clears the shared login state in BQiService, calls autoLoadUser and
 * jumps to the login screen. The presenter's callbacks then show progress, toasts, or the
 * real-name and phone-binding screens, and showLoginSuccess reports the result and closes the host
 * activity.
 */
package com.drarefen.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.bindphone.BindPhoneFragment;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

/**
 * 自动登录的fragment
 */
public class AutoLoginFragment extends BaseFragment implements LoginContract.View {
    private TextView username;
    private TextView changeAccount;
    /**
     * Assigned only through setPresenter. The timer's onFinish and showLoginSuccess dereference
     * it, so it must be set before the three seconds run out.
     */
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;
    private boolean isSwitched;
    /**
     * Created in processLogic; cancelled by the change-account click and in onDestroyView.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created and started on attach; this fragment keeps only the instance
        // passed back through setPresenter.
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
        username = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_auto_username"));
        changeAccount = (TextView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_login_auto_change_account"));
    }

    /**
     * 加载view
     */
    protected void loadViewLayout() {
        setContentView("bqi_login_auto");

    }

    /**
     * 处理逻辑
     */
    protected void processLogic() {
        // Without a session the name field stays as laid out, but the timer below is still
        // started.
        if (BQiService.mSession != null) {
            username.setText(BQiService.mSession.userName);
        }
        // 3秒后自动登录
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The session is read when the timer ends, not when it starts, so whatever
                // BQiService.mSession holds three seconds later is what gets submitted.
                mPresenter.login(6, BQiService.mSession.userName, BQiService.mSession.password);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面关闭后不再自动登录
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        changeAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (changeAccount == v) {
            // Cancelling first stops the pending automatic login from running with the session
            // cleared on the next lines; this relies on processLogic having created the timer.
            countDownTimer.cancel();
            // Resets the login flag and session shared through BQiService before autoLoadUser is
            // called, so that call sees a logged-out state.
            BQiService.isLogin = false;
            BQiService.mSession = null;
            BQiService.autoLoadUser(mActivity);
            mFragmentCallBack.jump(LoginFragment.class, null);
            LoginActivity.recordLog(mActivity, 1);
        }
    }

    @Override
    public void showLoginSuccess() {
        // Reports the result through the presenter, then finishes the host activity if the
        // fragment is still attached.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoading(String msg) {
        // Built once with the first message; later calls reshow the same dialog without changing
        // its text.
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
        Bundle bundle = new Bundle();
        // from_type is always 0 here; isRegister is ignored.
        bundle.putInt("from_type", 0);
        mFragmentCallBack.jump(RealNameFragment.class, bundle);
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {
        // Hands off to the phone-binding screen with no arguments.
        mFragmentCallBack.jump(BindPhoneFragment.class, null);
    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void dismissLoading() {
        // Does nothing if no dialog exists or if it is not showing.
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
    public void showScreenShotSucc() {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
