/*
 * Floating host view that inflates bqi_activity_float into itself and hosts fragments in
 * bqi_id_fl_content. Its size depends on the orientation flag given at construction. It always
 * fills the screen height, but its width is a fraction of the window width, with the panel pinned
 * to the parent's left edge in landscape.
 */
package com.drarefen.sdk.ui.fragment.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.ScreenInfoUtils;

public class FragmentFloat extends AbstractView {
    private final static String TAG = "======FragmentFloat======";
    private Activity mContext;
    //是否是竖屏
    private boolean mIsPortrait;

    public FragmentFloat(Activity context, final boolean isPortrait) {
        super(context);

        mIsPortrait = isPortrait;
        this.mContext = context;
        init();
    }

    @Override
    public RelativeLayout.LayoutParams layoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mIsPortrait) {
            // Integer division happens before the multiply: a 1000-pixel window gives 1000 / 9 =
            // 111, times 8 = 888 pixels.
            int width = ScreenInfoUtils.getWindowWidth(mContext) / 9 * 8;
            int height = ScreenInfoUtils.getScreenHeight(mContext);
            params.width = width;
            params.height = height;
        } else {
            int height = ScreenInfoUtils.getScreenHeight(mContext);
            // Three fifths of the window width: 1920 / 5 = 384, times 3 = 1152 pixels.
            params.width = ScreenInfoUtils.getWindowWidth(mContext) / 5
                    * 3;
            params.height = height;
            // Only landscape pins the panel to the left; portrait adds no position rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return params;
    }

    @Override
    public int getFragmentContainerId() {
        // Resolved from the activity by name on each call.
        return ResourceUtil.getId(mContext, "bqi_id_fl_content");
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getLayoutId(mContext, "bqi_activity_float"), this);
    }
}
