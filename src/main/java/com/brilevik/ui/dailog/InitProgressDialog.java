/*
 * Builds, entirely in code, the non-cancelable, title-less, transparent loading dialog that
 * KsdkInitActivity shows during init: a centred column holding a spinner image and a bold white
 * caption. The caller fixes the window size through the constructor, calls setAnimation before
 * show to start the spin, and can clear it with stopAnimation.
 */
package com.brilevik.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilevik.utils.CzUtils;

public class InitProgressDialog extends Dialog {

    private Context mctx;
    private LinearLayout layout,mainlayout;
    private ImageView imageview;
    private TextView textview;
    private RotateAnimation rotate;
    public InitProgressDialog(Context context,int width, int height) {
        super(context);
        this.mctx = context;
        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the dialog closes only through dismiss, which
        // KsdkInitActivity calls on its result paths.
        setCancelable(false);
        //去除dailog窗口的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //窗口的padding为0
        this.getWindow().getDecorView().setPadding(0,0,0,0);
        //窗口宽高
        this.getWindow().setLayout(width,height);
        //设置背景透明
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        mainlayout=new LinearLayout(mctx);
        setContentView(mainlayout);
        mainlayout.setGravity(Gravity.CENTER);
        mainlayout.setBackgroundColor(Color.TRANSPARENT);

        layout=new LinearLayout(mctx);
        layout.setGravity(Gravity.CENTER);
        mainlayout.addView(layout,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);

            // Sizes are 66 scaled by getScreenDPI/320 in integer arithmetic: a value of 480 gives
            // a 99-pixel square image with 30-pixel top and bottom margins.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
                    (66*CzUtils.getScreenDPI(mctx)/320,66*CzUtils.getScreenDPI(mctx)/320);
            layoutParams.setMargins(0,20*CzUtils.getScreenDPI(mctx)/320,0,20*CzUtils.getScreenDPI(mctx)/320);
            imageview=new ImageView(mctx);
            // getIdentifier returns 0 when no drawable named ic_init_loading exists in the
            // context's package, and getDrawable then throws, so that resource must ship with the
            // app.
            imageview.setImageDrawable(mctx.getResources().getDrawable
                    (mctx.getResources().getIdentifier("ic_init_loading","drawable", mctx.getPackageName())));
            layout.addView(imageview,layoutParams);

            textview=new TextView(mctx);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,20*CzUtils.getScreenDPI(mctx)/320,0,0);
            textview.setText("加载中...");
            textview.setTextSize(15);
            textview.setTextColor(Color.WHITE);
            textview.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(textview,params);

    }

    public void setAnimation(){
        // Makes one full turn around the image's centre every 1000 ms, repeating without end at
        // constant speed until stopAnimation clears it.
        rotate = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageview.setAnimation(rotate);

    }

    public void stopAnimation(){
        imageview.clearAnimation();
    }
}
