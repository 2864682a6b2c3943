/*
 * A WebView that draws its own thin horizontal progress bar, keeps it pinned to the visible top
 * while the page scrolls, and can copy the page title into a caller-supplied TextView. Its own
 * WebChromeClient feeds load progress and titles into setProgressBarProgress and setTitle. Its
 * WebViewClient routes navigations through overrideUrlLoading. Downloads never run inside the
 * view; their URL is handed to an activity that can view it. Replacing either client later cuts
 * off these paths.
 */
package com.drarefen.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarefen.sdk.util.DimensionUtil;
import com.drarefen.base.monitor.utils.Logger;

public class ProgressWebView extends WebView {
    private static final String TAG = "ProgressWebView";
    /**
     * Null until setTitle(TextView) is called; until then titles are only logged.
     */
    private TextView titleTextView;
    public ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Places the bar at (0, 0) in the WebView's absolute layout, full width and 6 raw pixels
        // high; the one-argument constructor converts 6 dp instead.
        progressbar.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 6, 0, 0));
        addView(progressbar);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // The URL goes into an ACTION_VIEW intent started from the constructor's context,
                // so an external app opens it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    public ProgressWebView(Context context) {

        super(context);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(
                new android.widget.AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, DimensionUtil.dip2px(context, 6), 0, 0));
        addView(progressbar);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Any later progress below 100 makes the bar visible again, so hiding it here lasts only until
     * the next load reports progress.
     */
    public void setProgressBarVisible(boolean visible) {
        if (progressbar != null) {
            if (visible) {
                progressbar.setVisibility(VISIBLE);
            } else {
                progressbar.setVisibility(GONE);
            }
        }
    }

    /**
     * With back history and a hit-test result, the URL is loaded into this view and true returned.
     * Otherwise false leaves loading to WebView. Exceptions are printed and swallowed.
     */
    public boolean overrideUrlLoading(WebView view, String url) {
        try {
            WebView.HitTestResult result = view.getHitTestResult();
            if (view.canGoBack() && result != null) {
                Logger.d(TAG, "shouldOverrideUrlLoading url=" + url);
                view.loadUrl(url);
                return true;
            } else {
                Logger.d( "!view.canGoBack()");
                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    public void setProgressBarProgress(int newProgress) {

        Logger.d(" onProgressChanged  + newProgress" + newProgress);
        // At 100 the bar is hidden; any lower value shows it again, e.g. a report of 30 after a
        // finished load brings it back at 30.
        if (newProgress == 100) {

            progressbar.setVisibility(GONE);
        } else {
            if (progressbar.getVisibility() == GONE)
                progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(newProgress);
        }
    }

    public void setTitle(String title) {
        Logger.d("webview title:" + title);
        if (titleTextView != null) {
            if(TextUtils.isEmpty(title)){
                return;
            }
            // Titles over 10 characters are cut, e.g. "Account Center" (14) becomes "Account
            // Ce..."; an empty or null title is skipped, leaving the previous text in place.
            if (title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            titleTextView.setText(title);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast relies on the bar having been added with AbsoluteLayout params in a
        // constructor. Copying the scroll offset into x and y moves the bar with the scroll, so it
        // stays at the top-left of the visible area.
        android.widget.AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) progressbar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            setProgressBarProgress(newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the title from the view rather than the callback argument, then passes it
            // through the truncating setTitle.
            setTitle(view.getTitle());
        }
    }

    /**
     * Only stores the TextView that later titles are written into; it does not fill in the current
     * title.
     */
    public void setTitle(TextView textView) {
        titleTextView = textView;
    }

    /**
     * Private and named like the platform class it extends. The constructors' new WebViewClient()
     * resolves to this class, and new WebChromeClient() resolves to the public inner class above.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // False lets WebView load the URL itself; true means overrideUrlLoading already
            // handled it.
            return overrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Logger.d(TAG, "doUpdateVisitedHistory url=" + url);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
