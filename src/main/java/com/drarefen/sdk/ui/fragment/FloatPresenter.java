/*
 * Fetches the panel configuration over HTTP and hands the raw response to the view's showWebView,
 * or sends an error message to showToast on failure. It links itself to the view in its
 * constructor, so creating it is enough to wire both sides.
 */
package com.drarefen.sdk.ui.fragment;

import com.drarefen.sdk.http.HttpRequestManager;
import com.drarefen.sdk.http.ResponseErrorListener;
import com.drarefen.sdk.http.ResponseListener;

public class FloatPresenter implements FloatContract.Presenter {

    private FloatContract.View floatview;

    public FloatPresenter(FloatContract.View view) {
        this.floatview = view;
        // The view keeps this reference as its presenter; start does nothing.
        floatview.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * 获取配置的Webview的URL
     */
    @Override
    public void getWebviewURL(String webview_url) {
        // The argument is ignored; the request always targets this fixed address, and both
        // callbacks skip the view when it is null.
        HttpRequestManager.getInstance().submitStringHttpRequest("https://files.example/sdk/sdk_conf.json",
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (floatview != null) {
                            floatview.showWebView(response);
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        if (floatview != null) {
                            floatview.showToast("网络异常，获取失败");
                        }
                    }
                });
    }
}
