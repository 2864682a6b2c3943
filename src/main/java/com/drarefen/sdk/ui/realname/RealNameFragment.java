/*
 * Real-name form that collects a name and an ID number and submits them to the login presenter
 * created in onAttach. The type it submits comes from the from_type argument. When the session's
 * loginRealNameCfg is 1 the close button is hidden; otherwise closing takes the same path as
 * completion. completeRealName finishes the host activity and reports the login result only when
 * no from_page argument was given.
 */
package com.drarefen.sdk.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.fragment.LoginContract;
import com.drarefen.sdk.ui.fragment.LoginPresenter;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

public class RealNameFragment extends BaseFragment implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private EditText realName, idNumber;
    private ImageView mCloseIv;
    private Button addRealName;
    private Dialog dialog;
    /**
     * 0 unless a from_type argument is present; QuickRegisterFragment.showRealNamePop passes 1
     * after a registration.
     */
    public int realNameType;
    /**
     * Null when the caller gives no from_page, which makes completeRealName report the login
     * result.
     */
    private String pageFrom;

    @Override
    protected void findViewById() {
        realName = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_real_name_add_name"));
        idNumber = (EditText) findViewById(ResourceUtil.getId(mActivity, "bqi_id_real_name_add_id_number"));
        addRealName = (Button) findViewById(ResourceUtil.getId(mActivity, "bqi_id_real_name_add_commit"));
        mCloseIv = (ImageView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_real_name_close"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_real_name_add");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mPresenter is assigned only through setPresenter, so the submit click depends on that
        // callback from this presenter.
        new LoginPresenter(this).start();
    }

    @Override
    protected void processLogic() {
        // With no session the close button stays visible.
        if(BQiService.mSession != null && BQiService.mSession.loginRealNameCfg == 1){
            mCloseIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        addRealName.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (addRealName == v) {
            // The field text is passed untrimmed.
            mPresenter.submitRealName(realNameType, realName.getText().toString(), idNumber.getText().toString());
        } else if (mCloseIv == v) {
            // Closing runs the same completion path as a successful submission.
            completeRealName();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoginSuccess() {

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
        if(getArguments() != null){
            // getInt yields 0 when the bundle lacks from_type.
            realNameType = getArguments().getInt("from_type");
            pageFrom = getArguments().getString("from_page");
        }
    }

    @Override
    public void showLoading(String msg) {
        // Returns early when the fragment has no activity, since the dialog needs one.
        if(mActivity == null){
            return;
        }

        if(dialog == null){

            // The msg is used only when the dialog is first built; later calls show the same
            // dialog.
            dialog = DialogHelper.showProgress(mActivity,msg,false);

        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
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

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showBindPhonePop() {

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

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {
        // A caller that omits from_page, such as QuickRegisterFragment, leaves pageFrom null, so
        // the result is reported; any non-empty from_page skips the report and only closes the
        // activity.
        if (TextUtils.isEmpty(pageFrom)) {
            mPresenter.callBackLoginResult();
        }
        // Null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
