/*
 * Applies one fixed set of WebView options and a plain WebViewClient before loading url, so links
 * open inside this view. An empty or null url only configures the view.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 通用设置: 开启 js 与存储, 页面内跳转留在本 WebView, url 不为空时加载
 */
public class WebSettingsUtils {

    public static void webSettings(Context context, WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Pages are always fetched from the network, never from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Allows an https page to load some http content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            FLogger.d("bqi_sdk", "load " + url);
            webView.loadUrl(url);
        }
    }
}
