/*
 * Shows an indicator image inside a RelativeLayout while any of its direct EditText children has
 * focus, and hides it otherwise. The two-argument constructor, used by XML inflation, adds the
 * hidden image. onFinishInflate runs after the XML children are attached and installs a focus
 * listener on each EditText to toggle the image.
 */
package com.drarefen.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarefen.sdk.util.ResourceUtil;

public class CustomRelativeLayout extends RelativeLayout {

   private ImageView imageView;

    public CustomRelativeLayout(Context context) {
        super(context);
    }


    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setBackgroundResource(ResourceUtil.getDrawableId(context,"pb_login_register_org_line"));
        // INVISIBLE keeps the image measured and occupying space, so showing or hiding it does not
        // change the layout.
        imageView.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no horizontal rule, the image sits at the left edge, centred vertically.
        lp.addRule(CENTER_VERTICAL, TRUE);
        // As the first child, the image is drawn beneath the XML children that follow it.
        addView(imageView, lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // EditTexts nested deeper are not reached, and an existing focus listener on each
            // direct EditText is overwritten.
            if (view instanceof EditText) {
                EditText editText = (EditText) view;

                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            imageView.setVisibility(VISIBLE);
                        } else {
                            imageView.setVisibility(INVISIBLE);
                        }
                    }
                });
            }
        }
    }

}
