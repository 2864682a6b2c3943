/*
 * A modal dialog that asks the user for a limit value in an editable field, laid out like the hint
 * dialog but with an EditText in place of the body text. Theme, layout and view ids are looked up
 * by name in the host package, and every view is bound in the constructor. Neither the back key
 * nor an outside touch closes it. Callers read the entry with getLimit and close the dialog by
 * calling dismiss from their action listeners.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SetLimitDialog extends Dialog {
    public TextView tvTitleView, tvActionView;
    /**
     * Bound to the tv_content id, which in this layout must be an EditText, or the assignment in
     * init throws ClassCastException.
     */
    public EditText etContentView;
    public TextView bottomLeftView, bottomRightView;
    private ImageView closeView;
    private LinearLayout llActionView;

    public SetLimitDialog(Context context) {
        super(context, context.getResources().getIdentifier("bqi_id_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public void init(Context context) {
        setContentView(context.getResources().getIdentifier("bqi_id_set_limit_dialog", "layout", context.getPackageName()));

        tvTitleView = findViewById(context.getResources().getIdentifier("tv_title","id", getContext().getPackageName()));
        etContentView = findViewById(context.getResources().getIdentifier("tv_content","id", getContext().getPackageName()));
        tvActionView = findViewById(context.getResources().getIdentifier("tv_action","id", getContext().getPackageName()));

        closeView = findViewById(context.getResources().getIdentifier("iv_close","id", getContext().getPackageName()));
        llActionView =  findViewById(context.getResources().getIdentifier("ll_action","id", getContext().getPackageName()));

        bottomLeftView = findViewById(context.getResources().getIdentifier("tv_left","id", getContext().getPackageName()));
        bottomRightView = findViewById(context.getResources().getIdentifier("tv_right","id", getContext().getPackageName()));

        // Starts hidden; showCloseImage reveals it.
        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(
                new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for both the down and up events of the back key consumes
                        // it, so back never cancels the dialog; other keys are left to default
                        // handling.
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                }
        );
    }

    public void setTitle(String title){
        tvTitleView.setText(title);
    }

    /**
     * Returns the raw text with no parsing or trimming; an empty field gives "", so callers must
     * validate and convert the value themselves.
     */
    public String getLimit(){
        return etContentView.getText().toString();
    }

    public void setAction(String content){
        tvActionView.setText(content);
    }
    public void setAction(String leftContent,String rightContent){
        bottomLeftView.setText(leftContent);
        bottomRightView.setText(rightContent);
    }

    public void showCloseImage(){
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the single action and shows the two-button row; no method here switches back.
     */
    public void showBottomAction(){
        tvActionView.setVisibility(View.GONE);
        llActionView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
     */
    public void setActionClick(View.OnClickListener onClickListener){
        tvActionView.setOnClickListener(onClickListener);
    }

    /**
     * Each listener replaces the earlier one on its side, and neither closes the dialog by itself.
     */
    public void setBottomActionClick(View.OnClickListener left, View.OnClickListener right){
        bottomLeftView.setOnClickListener(left);
        bottomRightView.setOnClickListener(right);
    }

}
