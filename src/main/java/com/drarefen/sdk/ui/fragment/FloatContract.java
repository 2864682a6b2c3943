/*
 * Pairs a presenter whose getWebviewURL takes a URL with a view that shows progress, toasts and a
 * web page, and that also supplies a Context.
 */
package com.drarefen.sdk.ui.fragment;

import android.content.Context;

import com.drarefen.sdk.ui.fragment.view.BaseView;

public interface FloatContract {

    interface Presenter extends BasePresenter {
        void getWebviewURL(String url);

    }

    interface View extends BaseView<Presenter> {
        void showLoading(String msg);

        void dismissLoading();

        void showToast(String msg);

        void showWebView(String url);

        Context getContext();
    }

}
