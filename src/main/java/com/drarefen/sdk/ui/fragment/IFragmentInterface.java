/*
 * Declares one navigation call taking a BaseFragment subclass and a Bundle of arguments.
 */
package com.drarefen.sdk.ui.fragment;

import android.os.Bundle;

import com.drarefen.sdk.ui.BaseFragment;

public interface IFragmentInterface {
    void jump(Class<? extends BaseFragment> target, Bundle bundle);
}
