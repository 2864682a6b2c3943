/*
 * Pairs a login and registration view interface with its presenter interface. The presenter takes
 * user input (phone, account, verification code, real-name data) and reports results through view
 * calls for pop-ups, loading, toasts, code countdowns and completion states. Only signatures are
 * declared here; behavior lives in the implementations.
 */
package com.drarefen.sdk.ui.fragment;

import android.content.Context;

import com.drarefen.sdk.ui.fragment.view.BaseView;

public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void showTitle(String title);

        void showBindPhonePop();

        void selectRegisterMethod(int methodType);

        void showHistoryAccount(String account, String password);

        void showLoading(String msg);

        void dismissLoading();

        void showToast(String msg);

        void setLoginEnabled(boolean enabled);

        void showCodeCountdown();

        void completeBindPhone();

        void hidePopwindow();

        void showPhoneEmpty();

        void setLoginSwitchLimit(boolean limit);

        void showLoginSwitch(int type);

        void showRealNamePop(boolean isregister);

        void completeRealName();

        boolean screenshot();

        void showScreenShotSucc();

        Context getContext();

        void showFastRegisterAccount(String[] userInfo);

        void showLoginNotice();

        void showForgetPop();

        boolean agreementIsChecked();

        void showLoginSuccess();

        void showPopLoading();

        void showLastAccount(String account, String pwd);
    }

    /**
     * Fields in an interface are implicitly public static final, so views and presenters read
     * these codes without an instance.
     */
    interface Presenter extends BasePresenter {
        int PHONE = 1;
        int ACCOUT = 2;
        int FAST_REGISTER = 3;

        /**
         * The isChecked flag is passed alongside the form data; agreementIsChecked on the view
         * exposes the same checkbox state.
         */
        void phoneRegister(int method, String phone, String validateCode, boolean isChecked);

        void accoutRegister(int method, String userName, String password, boolean isChecked);

        void phoneLogin(int method, String phone, String validateCode);

        void login(int method, String userName, String password);

        void bindPhone(String phoneNum, String code);

        void getCode(int method, String phoneNum);

        void submitRealName(int method, String name, String identifyID);

        /**
         * Combines registration with real-name submission in one call, taking the name and ID
         * number along with the credentials.
         */
        void phoneRealNameRegister(int method, String phone, String validateCode, String name, String identifyID, boolean isChecked);

        void accountRealNameRegister(int method, String userName, String password, String name, String identifyID, boolean isChecked);

        void callBackLoginResult();
    }
}
