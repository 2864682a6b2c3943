/*
 * Account-and-password login screen that acts as the View side of LoginContract: it fills the
 * username and password fields, sends login and navigation clicks to the presenter or to other
 * fragments, and reacts to the presenter's result callbacks. Attaching creates a LoginPresenter,
 * while the fields are filled from BQiService.mSession and the account drop-down from sessions
 * saved in UserDataBase. Every click goes through one onClick that compares the clicked view by
 * identity. Success, bound-phone and real-name completion all report back through
 * mPresenter.callBackLoginResult() and then finish the host activity. Bind-phone and real-name
 * requests instead jump to their own fragments through mFragmentCallBack.
 */
package com.drarefen.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.LoginActivity;
import com.drarefen.sdk.adapter.SelectItemAdapter;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.sdk.entry.LoginNotice;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.TipsDialog;
import com.drarefen.sdk.ui.bindphone.BindPhoneFragment;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.util.AllCapTransformationMethod;
import com.drarefen.sdk.util.DialogHelper;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

import java.util.ArrayList;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    /**密码可视按钮*/
    private ImageView pass_eye;
    /**下拉图标*/
    private ImageView pullImage;
    /**账号编辑框*/
    private EditText userName;
    /**密码编辑框*/
    private EditText password;
    /**手机快捷登录按钮*/
    private TextView phoneLogin;
    /**登录按钮*/
    private Button loginBtn;
    /**忘记密码按钮*/
    private TextView forgetPassword;
    /**快速注册按钮*/
    private Button fastRegister;
    /**账号注册按钮*/
    private Button registerBtn;
    /**帮助按钮*/
    private TextView help;

    /**账号编辑框的父控件*/
    private RelativeLayout userNameLayout;

    /**下拉列表*/
    private PopupWindow selectPopupWindow;

    /**进度提示对话框*/
    private Dialog dialog;

    /**
     * Assigned only through setPresenter; the login clicks and completion callbacks dereference
     * it, so it must be set before any of them run.
     */
    private LoginContract.Presenter mPresenter;

    /**
     * Time in milliseconds of the most recent login tap, accepted or ignored, used for the
     * one-second debounce in onClick.
     */
    private long currClickTime = 0;
    /**
     * True after the eye button has switched the password to plain text; each tap on pass_eye
     * flips it and swaps the icon to match.
     */
    boolean isOpen = false;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected void findViewById() {

        userName = (EditText) findViewById("bqi_id_login_account_username");
        //设置账号输入框中的英文大写
        userName.setTransformationMethod(new AllCapTransformationMethod());
        password = (EditText) findViewById("bqi_id_login_account_password");
        userNameLayout = (RelativeLayout) findViewById("bqi_id_login_account_username_layout");

        // Fills both fields with the current session's credentials; processLogic repeats this
        // after the popup is built.
        if (BQiService.mSession!=null){
            userName.setText(BQiService.mSession.userName);
            password.setText(BQiService.mSession.password);
        }

        phoneLogin = (TextView) findViewById("bqi_id_login_account_phone_login");
        forgetPassword = (TextView) findViewById("bqi_id_login_account_forget_password");
        loginBtn = (Button) findViewById("bqi_id_login_account_login");
        fastRegister = (Button) findViewById("bqi_id_login_account_fast_register");
        registerBtn = (Button) findViewById("bqi_id_login_account_register");
        pass_eye  = (ImageView) findViewById("bqi_id_pass_eye");

        help = (TextView) findViewById("bqi_id_login_account_help");
        pullImage = (ImageView) findViewById("bqi_id_login_account_select");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("bqi_login_account");
    }

    @Override
    protected void processLogic() {
        //初始化下拉列表框
        initPopuWindow(mActivity);

        // Writes the session credentials again, replacing any text already in the fields.
        if (BQiService.mSession!=null){
            userName.setText(BQiService.mSession.userName);
            password.setText(BQiService.mSession.password);
        }
    }

    @Override
    protected void setListener() {
        // Each listener is this fragment, so every tap arrives in onClick, which tells the views
        // apart by reference.
        phoneLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        fastRegister.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        help.setOnClickListener(this);
        pullImage.setOnClickListener(this);
        pass_eye.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is created as soon as the fragment attaches, before any views exist; this
        // class itself stores it only in setPresenter.
        new LoginPresenter(this).start();
    }

    @Override
    public boolean agreementIsChecked() {
        // Always false, whatever the screen shows.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (loginBtn == v) { // 登录

            // Debounce example: taps at 5000 and 5600 ms differ by 600, which is under 1000, so
            // the second is ignored but still moves currClickTime to 5600. A third tap at 6400
            // (800 later) is therefore ignored too, so quick repeated tapping keeps extending the
            // window.
            long now = System.currentTimeMillis();
            if (now - currClickTime < 1000) {
                currClickTime = now;
                return;
            }
            currClickTime = now;
            // Login goes ahead whether storage permission is granted or denied; a denial only adds
            // the long toast. Both callbacks read the field text when they run, not when the
            // button was tapped.
            AppPermissionUtil.requestPermissions(mActivity, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AppPermissionUtil.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    mPresenter.login(0,userName.getText().toString(), password.getText().toString());
                }

                @Override
                public void onPermissionDenied() {
                    mPresenter.login(0,userName.getText().toString(), password.getText().toString());

                    Toast.makeText(mActivity,"拒绝权限后，无法保存账号和密码，请您开启存储权限",Toast.LENGTH_LONG).show();
                }
            });


        } else if (pullImage == v) { // 选择账号
            selectAccount(mActivity);
        } else if (fastRegister == v) {
            // Both register buttons open AccountRealNameRegisterFragment when getRegUiCfg() is 1.
            // Otherwise, including when initResult is null, this button opens
            // QuickRegisterFragment and registerBtn opens AccountRegisterFragment. Log code 2 is
            // recorded in every branch.
            if(BQiService.initResult!=null&&BQiService.initResult.getRegUiCfg()==1){
                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(AccountRealNameRegisterFragment.class,null);
            }else {
                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(QuickRegisterFragment.class,null);
            }

        } else if (registerBtn == v) {
            if (BQiService.initResult!=null&&BQiService.initResult.getRegUiCfg()==1){
                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(AccountRealNameRegisterFragment.class,null);
            }else {
                LoginActivity.recordLog(mActivity, 2);
                mFragmentCallBack.jump(AccountRegisterFragment.class,null);
            }
        } else if (pass_eye == v) {
            Log.i("qxsdk", "isOpen:" + isOpen);
            // Switches between the masked and plain password views; the field's text is not
            // changed, only how it is displayed.
            if (isOpen) {
                pass_eye.setImageResource(ResourceUtil.getDrawableId(mActivity, "pb_eye_close"));
                isOpen = false;
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());

            } else {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pass_eye.setImageResource(ResourceUtil.getDrawableId(mActivity, "pb_eye_open"));
                isOpen = true;
            }
        } else if(help == v) {
            // Help and forgot-password both open a HelpDialog; they differ only in the log code, 6
            // here and 5 below.
            LoginActivity.recordLog(mActivity, 6);
            HelpDialog dialog = new HelpDialog(mActivity);
            dialog.show();
        } else if (forgetPassword==v){
            LoginActivity.recordLog(mActivity, 5);
            HelpDialog dialog = new HelpDialog(mActivity);
            dialog.show();
        } else if (phoneLogin == v) {
            LoginActivity.recordLog(mActivity, 3);
            mFragmentCallBack.jump(PhoneLoginFragment.class,null);
        }
    }

    //初始化下拉项
    private void initPopuWindow(final Activity context) {


        // 账号密码只从本应用自己的数据库读取, 不读其他应用可改写的公共文件
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        // The account list is read once, when the popup is built, so sessions saved afterwards do
        // not appear until initPopuWindow runs again.
        for (Session session : UserDataBase.getInstance(context).getAllSessions()) {
            users.add(new UserInfo(session.userName, session.password));
        }



        View popup = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bqi_login_select"), null);

        ListView select_list = popup.findViewById(ResourceUtil.getId(context , "bqi_id_login_select_list_view"));

        SelectItemAdapter adapter = new SelectItemAdapter(context, users);

        select_list.setAdapter(adapter);

        select_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the clicked position up in the same users list that was handed to the
                // adapter, then fills both fields from that entry.
                UserInfo info = users.get(position);
                String username = info.getUserName();
                String userpass = info.getUserPassword();

                userName.setText(username);
                password.setText(userpass);
                //切换图标
                selectPopupWindow.dismiss();
            }
        });
        // Wraps its content in both directions, and the last argument makes the window focusable.
        selectPopupWindow = new PopupWindow(popup, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "pb_login_select_bg")));
        // Runs on every dismissal, whether from picking an item, from selectAccount, or otherwise,
        // so the arrow always returns to the down state.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pullImage.setImageResource(ResourceUtil.getDrawableId(context,"pb_login_register_arrow_down"));
            }
        });

    }

    //点击选择账号按钮事件
    public void selectAccount(Context context){
        // Toggles the drop-down: the arrow points up while it is showing below userNameLayout and
        // down once it is closed.
        if (selectPopupWindow!=null){
            if(selectPopupWindow.isShowing()){
                pullImage.setImageResource(ResourceUtil.getDrawableId(context , "pb_login_register_arrow_down"));
                selectPopupWindow.dismiss();
            }else{
                pullImage.setImageResource(ResourceUtil.getDrawableId(context, "pb_login_register_arrow_up"));
                selectPopupWindow.showAsDropDown(userNameLayout);
            }
        }

    }


    @Override
    public void showFastRegisterAccount(String[] user) {
    }
    @Override
    public void showHistoryAccount(String account, String password) {

    }

    @Override
    public void showLastAccount(String account, String password) {

    }

    @Override
    public void showPopLoading() {
    }

    @Override
    public void showLoginSuccess() {
        // Reports the result first, then finishes the host activity only if the fragment is still
        // attached; getActivity() returns null after detach.
        mPresenter.callBackLoginResult();
        if(getActivity()!=null){
            getActivity().finish();
        }

    }


    @Override
    public void showForgetPop() {

    }

    @Override
    public void showBindPhonePop() {
        // Moves to BindPhoneFragment with no arguments instead of finishing.
        mFragmentCallBack.jump(BindPhoneFragment.class,null);
    }

    @Override
    public void showLoginNotice() {
        // Does nothing unless init returned a login notice. It first logs the notice with the
        // session id, or "0" when there is no session, then shows a dialog with no cancel option.
        // Confirming and closing both finish the activity.
        if (BQiService.initResult!=null&&BQiService.initResult.getLoginNotice()!=null){
            ApiClient.getInstance(mActivity).sendNoticeLog(0,BQiService.initResult.getLoginNotice().getId(),BQiService.mSession!=null?BQiService.mSession.sessionId:"0");
            LoginNotice loginNotice = BQiService.initResult.getLoginNotice();
            TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoCancel(mActivity,loginNotice.getTitle(),loginNotice.getContent(),"好的, 我知道了");
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    mActivity.finish();
                }
            });
            tipsDialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
                @Override
                public void onClose() {
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public void showLoginSwitch(int switchState) {

    }

    @Override
    public void setLoginSwitchLimit(boolean isCheck) {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showLoading(String msg) {
        // The dialog is built only on the first call, so a later call shows the existing dialog
        // with its first message; msg is not applied again.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        // Checking for null guards against a call before showLoading ever ran, and isShowing
        // avoids dismissing a dialog that is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showTitle(String title) {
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
        mPresenter = presenter;
    }

    @Override
    public void completeBindPhone() {
        // Takes the same path as showLoginSuccess: report through the presenter, then finish the
        // activity if one is attached.
        mPresenter.callBackLoginResult();
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void completeRealName() {
        // Completing real-name verification ends the screen in the same way as a successful login.
        mPresenter.callBackLoginResult();
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void hidePopwindow() {

    }
    @Override
    public void setLoginEnabled(boolean isEnabled) {

    }
    @Override
    public void selectRegisterMethod(int method) {
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        // Always passes from_type 0 to RealNameFragment; the isRegister argument is not used.
        bundle.putInt("from_type",0);
        mFragmentCallBack.jump(RealNameFragment.class,bundle);
    }
}
