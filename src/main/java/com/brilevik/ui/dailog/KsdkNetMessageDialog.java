/*
 * Shows a modal message with two buttons after the start-up network check fails, letting the user
 * either close KsdkInitActivity or rerun its init. The constructor only stores the texts. The view
 * tree, with a rounded white background, a centred message and a row of two equal-width buttons,
 * is built in onCreate when the dialog is first shown. Clicks are routed by the fixed button ids
 * and act on the activity through its static instance, and either button dismisses this dialog
 * afterwards.
 */
package com.brilevik.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevik.ui.KsdkInitActivity;
import com.brilevik.utils.CzUtils;
import com.brilevik.utils.Utils;

public class KsdkNetMessageDialog extends Dialog implements View.OnClickListener {
    private LinearLayout layout,mainlayout;
    private Button btnPositive, btnNegative;
    /**
     * Fixed ids set on the code-built buttons so onClick can tell them apart by getId; the two
     * values must differ.
     */
    private static final int BTN_POSITIVE = 1003;
    private static final int BTN_NEGATIVE = 1004;
    private Context mctx;
    private TextView tvMessage;
    private String message, strPositive, strNegative;

    public KsdkNetMessageDialog(Context context, String message, String strPositive, String strNegative) {
        super(context);
        this.mctx = context;
        this.message = message;
        this.strPositive = strPositive;
        this.strNegative = strNegative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires. setCancelable(false) stops the
        // back key from closing the dialog, so the user must press one of the buttons.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        // 创建layout
        mainlayout = new LinearLayout(mctx);
        mainlayout.setBackground(Utils.createRoundCornerShapeDrawable(
                5, 0,
                Color.WHITE));
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setGravity(Gravity.CENTER);
        setContentView(mainlayout);

        LinearLayout.LayoutParams tv_layoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale by getScreenDPI/320 in integer arithmetic: with a value of 480 the message
        // gets 75 px left and right, 90 px above and 75 px below.
        tv_layoutParams.setMargins(50 * CzUtils.getScreenDPI(mctx) / 320,
                60 * CzUtils.getScreenDPI(mctx) / 320, 50 * CzUtils.getScreenDPI(mctx) / 320,
                50 * CzUtils.getScreenDPI(mctx) / 320);
        tvMessage = new TextView(mctx);
        tvMessage.setTextSize(14);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextColor(Color.BLACK);
        mainlayout.addView(tvMessage, tv_layoutParams);

        layout=new LinearLayout(mctx);
        LinearLayout.LayoutParams layout_layoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_layoutParams.setMargins(15*CzUtils.getScreenDPI(mctx)/320,
                0,15*CzUtils.getScreenDPI(mctx)/320,60*CzUtils.getScreenDPI(mctx)/320);
        mainlayout.addView(layout,layout_layoutParams);

        // Width 0 with weight 1, shared by both buttons, splits the row's width equally between
        // them.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        layoutParams.setMargins(15*CzUtils.getScreenDPI(mctx)/320,
                0,15*CzUtils.getScreenDPI(mctx)/320,0);

        btnPositive = new Button(mctx);
        btnPositive.setId(BTN_POSITIVE);
        btnPositive.setText(strPositive);
        btnPositive.setTextSize(18);
        btnPositive.setTextColor(Color.WHITE);
        // The positive button is drawn grey (0xffb7b7b7) and the negative one red-orange
        // (0xffe4573b); KsdkInitActivity passes its quit label as positive and its retry label as
        // negative.
        btnPositive.setBackground(Utils.createRoundCornerShapeDrawable(
                9 * CzUtils.getScreenDPI(mctx) / 320, 0,
                0xffb7b7b7));
        layout.addView(btnPositive,layoutParams);

        btnNegative = new Button(mctx);
        btnNegative.setId(BTN_NEGATIVE);
        btnNegative.setText(strNegative);
        btnNegative.setTextSize(18);
        btnNegative.setTextColor(Color.WHITE);
        btnNegative.setBackground(Utils.createRoundCornerShapeDrawable(
                9 * CzUtils.getScreenDPI(mctx) / 320, 0,
                0xffe4573b));
        layout.addView(btnNegative,layoutParams);

        tvMessage.setText(message);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The positive button finishes the activity registered in KsdkInitActivity.instance.
            // The negative button calls init on the registered activity again, which opens a fresh
            // progress dialog and repeats the connectivity check.
            case BTN_POSITIVE:
                KsdkInitActivity.instance.finish();
                break;
            case BTN_NEGATIVE:
                KsdkInitActivity.getInstance().init();
                break;
        }
        // Runs after either button, so a retry that fails again opens a new dialog instead of
        // reusing this one.
        dismiss();
    }
}
