/*
 * Wraps a loading dialog that shows a caption and a rotating image, with its theme, layout and
 * views all looked up by resource name at run time. The caller shows it, starts the spin with
 * setAnimation, and closes it with loaddailogClosed.
 */
package com.brilevik.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilevik.utils.CzUtils;

public class LoadingDialog extends Dialog {

    private Context mctx;
    private String msg="加载中···";
    private TextView textView;
    private ImageView imageView;
    private RotateAnimation rotate;

    /**
     * 加载等待框
     * @param context 上下文
     * @param msg 提示信息
     */
    public LoadingDialog(@NonNull Context context, String msg) {
        // The theme is found by the name MyDialogStyle in the package given by
        // CzUtils.getPackageName. The msg argument always replaces the field's default text, null
        // included.
        super(context, context.getResources().getIdentifier("MyDialogStyle", "style", CzUtils.getPackageName(context)));
        this.mctx = context;
        this.msg=msg;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mctx.getResources().getIdentifier("dailog_loading","layout", CzUtils.getPackageName(mctx)));
        // 设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // These views exist only after onCreate, which runs on first show, so setAnimation and
        // loaddailogClosed must be called after show.
        imageView=(ImageView)findViewById(mctx.getResources().getIdentifier("dailog_loading_img","id", CzUtils.getPackageName(mctx)));
        textView=(TextView)findViewById(mctx.getResources().getIdentifier("dailog_loading_msg","id", CzUtils.getPackageName(mctx)));
        textView.setText(msg);

    }

    /**
     * 关闭与停止图片
     */
    public void loaddailogClosed(){
        dismiss();
        imageView.clearAnimation();
    }

    /**
     * 设置图片动画效果
     */
    public void setAnimation(){
        rotate = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // Makes one full turn around the image's centre every 1500 ms, repeating endlessly at
        // constant speed until loaddailogClosed clears it.
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(rotate);

    }
}
