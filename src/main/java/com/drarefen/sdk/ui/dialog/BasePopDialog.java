/*
 * A base class for popup dialogs. The constructor builds a Dialog using the subclass's style, or
 * the default bqi_Dialog style when that is 0, and centres the subclass's view inside a
 * full-screen RelativeLayout. The soft keyboard is kept hidden. show, dismiss, isShowing and the
 * listener setters all delegate to that one Dialog, and the setters return this for chaining. Both
 * abstract hooks are called from the constructor, before any subclass field initializers run.
 */
package com.drarefen.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarefen.sdk.util.ResourceUtil;

public abstract class BasePopDialog {

    protected Context mContext;
    protected Dialog dialog;
    private Display display;

    public BasePopDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // 0 selects the default style looked up by name, and any other value is used directly as a
        // style resource id.
        if (getDialogStyleId() == 0)
            dialog = new Dialog(context, ResourceUtil.getStyleId(mContext, CUSTOM_DIALOG_STYLE));
        else
            dialog = new Dialog(context, getDialogStyleId());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The wrapper fills the window and keeps the subclass view at its natural size, centred.
        RelativeLayout view = new RelativeLayout(context);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(getView(), params);
        dialog.setContentView(view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Sizing the window to the full screen lets the centred wrapper cover the whole display.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns this so the setting can be chained.
     */
    public BasePopDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public BasePopDialog setdismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    protected abstract int getDialogStyleId();

    private static final String CUSTOM_DIALOG_STYLE = "bqi_Dialog";


    /**
     * Called once, from the constructor, and its result is added to the wrapper as-is.
     */
    protected abstract View getView();

}
