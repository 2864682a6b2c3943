/*
 * Drives a countdown on the given TextView with postDelayed. start disables the view and shows the
 * wait, then a single Runnable reposts itself every second, decreasing waitTime until it reaches
 * zero and restoring the clickable look. waitTime is reset to 60 at that point, so the next start
 * counts from the full time again.
 */
package com.drarefen.sdk.ui.weight;

import android.graphics.Color;
import android.widget.TextView;

import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ToastUitl;

/**
 * After a code has been sent: greys out the get-code view and counts down 60 s ("等待Ns"), then
 * makes it clickable again as "获取验证码".
 */
public class CountDownTimerButton {

    private static final int WAIT_TIME = 60; // 验证码等待时间(s)

    private final TextView getCode;
    private int waitTime = WAIT_TIME;

    public CountDownTimerButton(TextView getCode) {
        this.getCode = getCode;
    }

    /**
     * Changes the view directly, so it has to be called on the UI thread.
     */
    public void start() {
        getCode.setTextColor(Color.parseColor("#a9aba9"));
        getCode.setBackgroundResource(ResourceUtil.getDrawableId(getCode.getContext(), "pb_gray_shape"));
        getCode.setClickable(false);
        getCode.setText("等待" + waitTime + "s");

        // Worked example: the first tick runs after 1 s and shows 等待59s. The sixtieth tick brings
        // waitTime to 0 and restores the view, so the whole wait lasts about 60 s.
        getCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitTime--;
                if (waitTime <= 0) {
                    waitTime = WAIT_TIME;
                    getCode.setText("获取验证码");
                    getCode.setClickable(true);
                    getCode.setTextColor(getCode.getResources().getColorStateList(
                            ResourceUtil.getDrawableId(getCode.getContext(), "pb_text_color_5_selector")));
                    getCode.setBackgroundResource(ResourceUtil.getDrawableId(getCode.getContext(), "pb_org_gray_shape"));
                } else {
                    getCode.setText("等待" + waitTime + "s");
                    getCode.postDelayed(this, 1000);
                }
            }
        }, 1000);
        // The toast appears immediately, before the first tick.
        ToastUitl.ToastMessage(getCode.getContext(), "验证码发送成功, 请注意查收");
    }
}
