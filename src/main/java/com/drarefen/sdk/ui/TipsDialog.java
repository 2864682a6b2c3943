/*
 * A modal tips dialog with a title, up to three content lines and close, action and cancel
 * controls, all found by resource name in the bqi_dialog_tips layout. Each control closes the
 * dialog first (only if it is showing) and then calls its own optional listener, so a listener
 * runs even if the dialog was already gone. Outside touches and the back key are both ignored, so
 * only these controls or a direct dismiss close it. Text setters skip null or empty input, leaving
 * the layout's own text in place, and the content setters reduce HTML to plain trimmed text.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.sdk.util.ResourceUtil;

public class TipsDialog extends Dialog {
    /**
     * Resolved by name through ResourceUtil at construction, so it must exist as a style resource
     * in the host package.
     */
    private static final String CUSTOM_DIALOG_STYLE = "bqi_Dialog";

    private ImageView close;
    private TextView title;
    private TextView content;
    private TextView content1;
    private TextView content2;
    private TextView action;
    private TextView cancel;

    private TipsActionListener actionListener;
    private TipsCancelListener cancelListener;
    private TipsCloseListener closeListener;

    /**
     * isShowClose and isShowCancel are auto-unboxed at the visibility checks, so passing null
     * throws a NullPointerException.
     */
    public TipsDialog(Context context, Boolean isShowClose, Boolean isShowCancel) {
        super(context, ResourceUtil.getStyleId(context, CUSTOM_DIALOG_STYLE));

        setCanceledOnTouchOutside(false);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bqi_dialog_tips"), null);
        setContentView(dialogView);

        close = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_close"));
        title = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_title"));
        content = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_content"));
        content1 = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_content1"));
        content2 = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_content2"));
        action = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_action"));
        // The divider next to cancel is kept local because it is only needed here, to hide it
        // together with cancel and leave no stray line beside the action button.
        ImageView actionLine = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_action_line"));
        cancel = findViewById(ResourceUtil.getId(context, "bqi_id_dialog_cancel"));

        if (!isShowClose) {
            close.setVisibility(View.GONE);
        }

        if (!isShowCancel) {
            cancel.setVisibility(View.GONE);
            actionLine.setVisibility(View.GONE);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() runs only when the dialog is showing, but the listener below is called
                // either way.
                if (isShowing()) {
                    cancel();
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    cancel();
                }

                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    cancel();
                }
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    /**
     * Null or empty text is ignored, so the cancel button keeps whatever text it already has.
     */
    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancel.setText(text);
        }
    }

    public void setActionText(String text) {
        if (!TextUtils.isEmpty(text)) {
            action.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Html.fromHtml(...).toString() drops all markup and styling, and trim removes
            // surrounding whitespace, e.g. "<p>Hi</p>" ends up as just "Hi" without the
            // paragraph's trailing line breaks.
            content.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setContent1Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Visibility is only ever raised here, so content1 appears once it receives non-empty
            // text, and a later empty call does not hide it again.
            content1.setVisibility(View.VISIBLE);
            content1.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setContent2Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            content2.setVisibility(View.VISIBLE);
            content2.setText(Html.fromHtml(text).toString().trim());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the action button from notifying anyone
     * after it closes the dialog.
     */
    public void setOnConfirmListener(TipsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnCancelListener(TipsCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnCloseListener(TipsCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true keeps the dialog open, so the user must choose
        // one of the visible controls.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called after the action button has closed the dialog.
     */
    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCancelListener {
        void onCancel();
    }

    public interface TipsCloseListener {
        void onClose();
    }
}
