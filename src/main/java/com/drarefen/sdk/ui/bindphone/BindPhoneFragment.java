/*
 * A fragment that lets the user bind a phone number by typing the number and a verification code.
 * It implements the login view contract, but only the loading, toast, countdown and
 * completeBindPhone callbacks do anything; the rest are empty or return false. Taps on the
 * get-code and submit buttons go to the presenter, and completeBindPhone reports the login result
 * and finishes the host activity. The close button also calls completeBindPhone, and processLogic
 * hides it when the session's risk config mode is 2.
 */
package com.drarefen.sdk.ui.bindphone;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.fragment.LoginContract;
import com.drarefen.sdk.ui.fragment.LoginPresenter;
import com.drarefen.sdk.ui.weight.CountDownTimerButton;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

import org.json.JSONException;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener,LoginContract.View {
    /**
     * Only assigned through setPresenter, and it is used by onClick and completeBindPhone, so it
     * must be set before either runs.
     */
    private LoginContract.Presenter mPresenter;


    private EditText etPhoneNumber;
    private EditText etCode;
    private TextView getCode;
    private Button addBindPhoneBtn;
    private ImageView mCloseIv;

    /**
     * Created lazily by the first showLoading and reused afterwards.
     */
    private Dialog dialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created while attaching, before any view is bound.
        new LoginPresenter(this).start();
    }


    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void completeRealName() {

    }

    /**
     * Always false, so any presenter check of this box fails from this screen.
     */
    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showLoginSuccess() {

    }

    @Override
    public void showRealNamePop(boolean isRegister) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void completeBindPhone() {
        // Because the close button also routes here, closing without binding also triggers this
        // callback and finishes the activity.
        mPresenter.callBackLoginResult();//绑定手机后，需要callBack一次
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showLastAccount(String lastAccount, String lastAccountPwd) {

    }

    @Override
    public void showHistoryAccount(String historyAccount, String historyAccountPwd) {

    }

    @Override
    public void showFastRegisterAccount(String[] fastRegisterAccountAndPwd) {

    }

    @Override
    public void showLoginSwitch(int userType) {

    }

    @Override
    public void setLoginEnabled(boolean enable) {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void selectRegisterMethod(int page) {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void setLoginSwitchLimit(boolean limit) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void showCodeCountdown() {
        // Each call wraps the get-code view in a new countdown.
        new CountDownTimerButton(getCode).start();
    }

    @Override
    public void showPopLoading() {

    }


    @Override
    public void showLoading(String msg) {
        // The message is used only when the dialog is first created, so later calls show the first
        // message again.
        if (dialog == null)
            dialog = DialogHelper.showProgress(getContext(), msg, false);
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        if (addBindPhoneBtn == v) {
            mPresenter.bindPhone(etPhoneNumber.getText().toString(), etCode.getText().toString()); //绑定手机号
        } else if (getCode == v) {  //获取验证码
            // Whitespace is trimmed from the number before it is sent with a code request.
            mPresenter.getCode(2, etPhoneNumber.getText().toString().trim());
        }else if(mCloseIv==v){
            completeBindPhone();
        }
    }


    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void findViewById() {
        etPhoneNumber = (EditText) findViewById(ResourceUtil.getId(getContext(), "bqi_id_bind_phone_add_name"));
        etCode = (EditText) findViewById(ResourceUtil.getId(getContext(), "bqi_id_bind_phone_add_code"));
        getCode = (TextView) findViewById(ResourceUtil.getId(getContext(), "bqi_id_bind_phone_get_code"));
        addBindPhoneBtn = (Button) findViewById(ResourceUtil.getId(getContext(), "bqi_id_bind_phone_add_commit"));
        mCloseIv = (ImageView) findViewById(ResourceUtil.getId(mActivity, "bqi_id_bind_phone_close"));
    }


    @Override
    protected void loadViewLayout() {
        // Loaded by layout name, and findViewById below looks up views in this layout.
        setContentView("bqi_bind_phone_add");
    }

    @Override
    protected void processLogic() {
        try {
            // The null checks short-circuit before getInt, which throws a JSONException if "mode"
            // is missing or not numeric; that exception is caught and the close button stays
            // visible.
            if(BQiService.mSession!=null&&BQiService.mSession.riskTipsCfg!=null&&BQiService.mSession.riskTipsCfg.getInt("mode")==2){
                // With close gone, this screen has no button that finishes without binding.
                mCloseIv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must be found first, since each listener call dereferences a view field.
     */
    @Override
    protected void setListener() {
        getCode.setOnClickListener(this);
        addBindPhoneBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
