/*
 * Base activity that runs subclass setup in a fixed order: layout id, content view, views,
 * listeners, then data. Views therefore exist before listeners are attached, and data loads last.
 */
package com.brilevik.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/**
 * 基类Activity: onCreate 先取布局 id（子类在 getLayoutId 中设置上下文），设置布局，
 * 然后依次调用 initViews、initListener、initData。
 */
public abstract class SdkBaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListener();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    /**
     * Short-duration toast that uses this activity as its context.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
