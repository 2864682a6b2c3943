/*
 * Account-login host view that inflates its layout into itself when constructed. It centres itself
 * in its parent at wrap-content size and hosts fragments in the bqi_id_fl_container child. Both
 * the layout and the id are looked up by name through ResourceUtil.
 */
package com.drarefen.sdk.ui.fragment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.drarefen.sdk.util.ResourceUtil;

public class FragmentBaseView extends AbstractView {
    private final static String TAG = "======FragmentBaseView======";
    //是否是竖屏
    private boolean mIsPortrait;
    private Context mContext;

    private boolean mIsAutoLogin;

    /**
     * @param isPortrait 是否竖屏
     */
    public FragmentBaseView(final Context context, final boolean isPortrait, boolean isAutoLogin) {
        super(context);
        mIsPortrait = isPortrait;
        this.mContext = context;
        mIsAutoLogin = isAutoLogin;
        init();
    }

    @Override
    public RelativeLayout.LayoutParams layoutParams() {
        // Wrap-content in both directions, so the inflated layout decides the size and
        // CENTER_IN_PARENT places it in the middle.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    public int getFragmentContainerId() {
        // Resolved by name on each call, not cached.
        return ResourceUtil.getId(mContext, "bqi_id_fl_container");
    }

    private void init() {
        int layoutId = ResourceUtil.getLayoutId(mContext, "bqi_activity_account_login");
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(layoutId, this);
    }

}
