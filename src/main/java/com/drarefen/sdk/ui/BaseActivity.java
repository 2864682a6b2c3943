/*
 * Base for full-screen, untitled activities that host their content in a transparent
 * RelativeLayout root and build themselves through template hooks. onCreate installs the root and
 * then calls getExtraParams, loadViewLayout, findViewById, setListener and processLogic in that
 * order, so a subclass must set its content in loadViewLayout before it looks up views. The
 * View-based setContentView replaces the root's single child and gives it a stub click listener;
 * the int and name variants go straight to the framework and replace the whole window content,
 * root included. Back presses are first offered to fragments.
 */
package com.drarefen.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarefen.sdk.ui.fragment.BackHandlerHelper;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ResourceUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Activity mContext;
	private String TAG = "---BaseActivity---";

	private RelativeLayout mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, hence this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContentView = new RelativeLayout(this);
		mContentView.setBackgroundColor(Color.TRANSPARENT);
		// super is called so the root itself is not routed through the overridden View variant
		// below.
		super.setContentView(mContentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Set before the hooks run, because the name-based lookups below pass mContext to
		// ResourceUtil.
		mContext = this;
		initView();
	}

	private void initView() {
			getExtraParams();
			loadViewLayout();
			findViewById();
			setListener();
			processLogic();
	}

	protected abstract void getExtraParams();

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	public void setContentView(View view) {
		// A view given without params is centred at its wrapped size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setContentView(view, params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Only one content view is kept: each call drops the previous child.
		mContentView.removeAllViews();
		mContentView.addView(view, params);
		setStubClickListenerForView(view);
	}

	// gives the content a no-op click listener so touches don't fall through to views below
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private void setStubClickListenerForView(View view) {
		if (view.hasOnClickListeners()) {
			return;
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("setStubClickListenerForView===");
			}
		});
	}

	public View getParentView() {
		return mContentView;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void setContentView(int resId) {
		super.setContentView(resId);
	}

	public void setContentView(String layoutName) {
		// The layout name is turned into a resource id through ResourceUtil before inflating.
		int layout = ResourceUtil.getLayoutId(mContext, layoutName);
		super.setContentView(layout);
	}

	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public View findViewById(String viewName) {
		int viewId = ResourceUtil.getId(mContext, viewName);
		return super.findViewById(viewId);
	}

	@Override
	public void onBackPressed() {
		if(!BackHandlerHelper.handleBackPress(this)) { //没消化才执行
			super.onBackPressed();
		}
	}
}
