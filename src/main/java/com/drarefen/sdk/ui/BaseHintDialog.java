/*
 * Builds a modal hint dialog with a title, a body text, and either one action text or a left/right
 * pair of actions. The constructor inflates the layout and binds every view, so the setters may be
 * called any time after construction. Neither the back key nor an outside touch closes it. Callers
 * close it from their own click listeners, or reveal the close image, which dismisses the dialog.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseHintDialog extends Dialog {
    public TextView tvTitleView, tvContentView, tvActionView;
    public TextView bottomLeftView, bottomRightView;
    private ImageView closeView;
    private LinearLayout llActionView;

    public BaseHintDialog(Context context) {
        // Style, layout and view ids are all resolved by name through getIdentifier in the host
        // app's package, so those resource names must exist there.
        super(context, context.getResources().getIdentifier("bqi_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public void init(Context context) {
        setContentView(context.getResources().getIdentifier("bqi_base_dialog","layout", context.getPackageName()));

        tvTitleView = findViewById(context.getResources().getIdentifier("tv_title","id", getContext().getPackageName()));
        tvContentView = findViewById(context.getResources().getIdentifier("tv_content","id", getContext().getPackageName()));
        tvActionView = findViewById(context.getResources().getIdentifier("tv_action","id", getContext().getPackageName()));

        closeView = findViewById(context.getResources().getIdentifier("iv_close","id", getContext().getPackageName()));
        llActionView =  findViewById(context.getResources().getIdentifier("ll_action","id", getContext().getPackageName()));

        bottomLeftView = findViewById(context.getResources().getIdentifier("tv_left","id", getContext().getPackageName()));
        bottomRightView = findViewById(context.getResources().getIdentifier("tv_right","id", getContext().getPackageName()));

        // Hidden by default; showCloseImage is the only method here that makes it visible, and
        // tapping it dismisses the dialog.
        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(
                new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true for both the down and up events of the back key consumes
                        // it, so back never cancels the dialog; every other key falls through with
                        // false.
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                }
        );

        closeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }

    public void setTitle(String title){
        tvTitleView.setText(title);
    }

    public void setContent(String content){
        tvContentView.setText(content);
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
     * Swaps the single action for the two-button row; no method here switches back.
     */
    public void showBottomAction(){
        tvActionView.setVisibility(View.GONE);
        llActionView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener replaces any earlier one and runs without dismissing, so it must call dismiss
     * itself if the click should close the dialog.
     */
    public void setActionClick(View.OnClickListener onClickListener){
        tvActionView.setOnClickListener(onClickListener);
    }

    public void setBottomActionClick(View.OnClickListener left, View.OnClickListener right){
        bottomLeftView.setOnClickListener(left);
        bottomRightView.setOnClickListener(right);
    }

}
