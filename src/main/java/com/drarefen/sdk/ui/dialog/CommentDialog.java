/*
 * Shows a tips dialog with a title, a message and one or two buttons, built from a layout and view
 * ids that ResourceUtil looks up by name. newInstance stores the strings and listener in fields,
 * then calls bindEvents, which copies them into the views that getView found and routes their
 * clicks to this class. bindEvents reads those view fields, so getView must have run first.
 * Setters called after newInstance change only the fields, not what is shown. A left or right tap
 * dismisses the dialog if it is showing, then reports which side was tapped to OnDialogClick.
 */
package com.drarefen.sdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.sdk.util.ResourceUtil;

public class CommentDialog extends BasePopDialog implements View.OnClickListener {

    private ImageView close;
    private TextView title;
    private TextView content;
    private TextView action;
    private TextView cancel;
    private ImageView line;

    private String titleStr;
    private String messageStr;
    private String leftStr;
    private String rightStr;
    private OnDialogClick onDialogClickListener;

    public CommentDialog(Activity ac) {
        super(ac);
    }

    /**
     * Every field is set before bindEvents runs, so the views receive these values. A null or
     * empty leftStr gives a single-button dialog.
     */
    public static CommentDialog newInstance(Activity ac, String titleStr, String messageStr,
                                            String leftStr, String rightStr, OnDialogClick onDialogClickListener) {
        CommentDialog dialog = new CommentDialog(ac);
        dialog.setTitleStr(titleStr);
        dialog.setMessageStr(messageStr);
        dialog.setLeftStr(leftStr);
        dialog.setRightStr(rightStr);
        dialog.setOnDialogClickListener(onDialogClickListener);
        dialog.bindEvents();
        return dialog;
    }

    @Override
    protected View getView() {
        // Inflating with a null parent means the inflater does not apply the root's layout params.
        // Each view found here is kept in a field for bindEvents and onClick.
        View layout = LayoutInflater.from(mContext)
                .inflate(ResourceUtil.getLayoutId(mContext, "bqi_dialog_tips"), null);
        close = layout.findViewById(ResourceUtil.getId(mContext, "pb_dialog_close"));
        title = layout.findViewById(ResourceUtil.getId(mContext, "bqi_id_dialog_title"));
        content = layout.findViewById(ResourceUtil.getId(mContext, "bqi_id_dialog_content"));
        action = layout.findViewById(ResourceUtil.getId(mContext, "bqi_id_dialog_action"));
        line = layout.findViewById(ResourceUtil.getId(mContext, "bqi_id_dialog_action_line"));
        cancel = layout.findViewById(ResourceUtil.getId(mContext, "bqi_id_dialog_cancel"));
        return layout;
    }

    @Override
    protected int getDialogStyleId() {
        return 0;
    }

    void bindEvents() {
        // The close icon is always hidden, although it still gets this class as its click
        // listener.
        close.setVisibility(View.GONE);
        title.setText(titleStr);
        content.setText(messageStr);
        action.setText(rightStr);
        // Without a left label the dialog shows a single action button
        if (TextUtils.isEmpty(leftStr)) {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            cancel.setText(leftStr);
        }
        close.setOnClickListener(this);
        cancel.setOnClickListener(this);
        action.setOnClickListener(this);
    }


    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setOnDialogClickListener(OnDialogClick onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v == cancel) {
            if (isShowing()) {
                dismiss();
            }
            onDialogClickListener.clickLeft();
        } else if (v == action) {
            if (isShowing()) {
                dismiss();
            }
            onDialogClickListener.clickRight();
        }
    }

    /**
     * clickLeft answers the cancel button and clickRight the action button.
     */
    public interface OnDialogClick {
        void clickLeft();
        void clickRight();
    }
}
