/*
 * Adds an indicator image to a LinearLayout inflated from XML and shows it only while one of the
 * layout's direct EditText children holds focus. The two-argument constructor, which layout
 * inflation uses, adds the image. onFinishInflate then gives each EditText a focus listener that
 * toggles it.
 */
package com.drarefen.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarefen.sdk.util.ResourceUtil;

public class CustomLinearLayout extends LinearLayout{

    /**
     * Stays null with the one-argument constructor, which code-built instances use;
     * onFinishInflate is not called on that path.
     */
    private ImageView imageView;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setBackgroundResource(ResourceUtil.getDrawableId(context,"pb_login_register_org_line"));
        imageView.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Added in the constructor, before inflation appends the XML children, so the image is the
        // first child. INVISIBLE rather than GONE keeps its space, so the row does not shift when
        // focus moves.
        addView(imageView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Only direct children are checked, so an EditText nested in another group gets no
            // listener. Any focus listener set earlier on a matching EditText is replaced.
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
