/*
 * A PopupWindow whose dismiss can be blocked: while intercepting, each dismiss call goes to
 * InterceptListener.onBack instead and the window stays open.
 */
package com.drarefen.sdk.ui.dialog;

import android.view.View;
import android.widget.PopupWindow;

public class CommonBasePopupWindow extends PopupWindow {
    private boolean isIntercept;
    private InterceptListener listener;

    public CommonBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Defaults to false, so the window dismisses normally until this is called with true.
     */
    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    /**
     * The listener may be null; an intercepted dismiss then does nothing.
     */
    public void setInterceptListener(InterceptListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // While intercepting, the window stays open and the listener is notified instead
        if (isIntercept) {
            if (listener != null) {
                listener.onBack();
            }
        } else {
            super.dismiss();
        }
    }

    public interface InterceptListener {
        void onBack();
    }
}
