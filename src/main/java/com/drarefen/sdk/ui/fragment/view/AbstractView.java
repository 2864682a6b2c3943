/*
 * Base RelativeLayout for the account hosts: each subclass supplies its placement in the parent
 * and the id of the child that holds fragments.
 */
package com.drarefen.sdk.ui.fragment.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class AbstractView extends RelativeLayout {

    public AbstractView(Context context) {
        super(context);
    }

    /**
     * 返回对应的提交的布局参数
     */
    public abstract RelativeLayout.LayoutParams layoutParams();

    /**
     * 返回 fragment 容器的 id
     */
    public abstract int getFragmentContainerId();

}
