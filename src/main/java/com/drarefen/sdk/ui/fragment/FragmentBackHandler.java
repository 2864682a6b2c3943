package com.drarefen.sdk.ui.fragment;

public interface FragmentBackHandler {
    /**
     * false 为执行fragment的返回操作
     * true 执行自己的返回操作
     */
    public boolean onBackPressed();
}
