/*
 * Shows a gift code in a dialog whose theme, layout and view ids are looked up by name in the host
 * package. The constructor binds every view, so the title, content, code and copy-view text can be
 * set right after construction. What a click on the copy view does is left to the listener the
 * caller passes. The close image dismisses the dialog and outside touches do not; the back key
 * keeps the default Dialog behaviour because no key listener is set.
 */
package com.drarefen.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GiftDialog extends Dialog {
    public TextView title,content,giftCodeView;
    private ImageView closeView;
    /**
     * Package-private, unlike the other views. Outside this package, its text and click handling
     * are set only through setCloseText and setCopyCodeClick.
     */
    TextView copyCodeView;

    public GiftDialog(Context context) {
        super(context, context.getResources().getIdentifier("bqi_id_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public void init(Context context) {
        setContentView(context.getResources().getIdentifier("bqi_id_dialog_gift","layout", context.getPackageName()));
        copyCodeView = findViewById(context.getResources().getIdentifier("copy_code","id", getContext().getPackageName()));
        title = findViewById(context.getResources().getIdentifier("title","id", getContext().getPackageName()));
        content = findViewById(context.getResources().getIdentifier("content","id", getContext().getPackageName()));
        giftCodeView =  findViewById(context.getResources().getIdentifier("gift_code","id", getContext().getPackageName()));
        closeView = findViewById(context.getResources().getIdentifier("iv_close","id", getContext().getPackageName()));
        setCanceledOnTouchOutside(false);
        closeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }

    public void setTitle(String titleContent){
        title.setText(titleContent);
    }

    public void setContent(String contentStr){
        content.setText(contentStr);
    }

    public void setCode(String code){
        giftCodeView.setText(code);
    }

    /**
     * Sets the label of the copy_code view, the same view that setCopyCodeClick wires.
     */
    public void setCloseText(String text){
        copyCodeView.setText(text);
    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog unless it calls
     * dismiss itself.
     */
    public void setCopyCodeClick(View.OnClickListener onClickListener){
        copyCodeView.setOnClickListener(onClickListener);
    }

}
