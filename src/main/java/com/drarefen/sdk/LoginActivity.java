/*
 * Hosts the login flow by swapping fragments into the container of a FragmentBaseView.
 * loadViewLayout sets mContentView, and every fragment replacement reads its container id from it,
 * so it must exist before processLogic or jump run. processLogic reads the intent's "type" extra
 * to choose the first fragment: auto-login, real-name entry, or either auto-login or manual login
 * depending on whether BQiService.mSession is set. Fragments move on through jump, which uses the
 * same replace-and-commit path. The back key is swallowed so the flow cannot be left that way.
 */
package com.drarefen.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.drarefen.sdk.ui.BaseFragment;
import com.drarefen.sdk.ui.HelpDialog;
import com.drarefen.sdk.ui.fragment.AutoLoginFragment;
import com.drarefen.sdk.ui.fragment.IFragmentInterface;
import com.drarefen.sdk.ui.fragment.LoginFragment;
import com.drarefen.sdk.ui.fragment.view.AbstractView;
import com.drarefen.sdk.ui.fragment.view.FragmentBaseView;
import com.drarefen.sdk.ui.realname.RealNameFragment;
import com.drarefen.sdk.util.SpUtils;

/**
 * 登录界面入口
 * 处理自动登录、手动登录逻辑，以及切换窗口
 * 
 */

public class LoginActivity extends com.drarefen.sdk.ui.BaseActivity implements IFragmentInterface {

	private AbstractView mContentView;
	private boolean isAutoLogin = true;
    public static View.OnClickListener listener;

	@Override
	protected void loadViewLayout() {
		mContentView = getBaseView();
		if (null != mContentView) {
			setContentView(mContentView, mContentView.layoutParams());
		}
	}

	private int getContentId() {
		return mContentView.getFragmentContainerId();
	}

	private AbstractView getBaseView() {
		return new FragmentBaseView(this, false, false);
	}

	/**
	 * 跳转fragment
	 * 
	 * @param clazz
	 * @param bundle
	 */
	private void replaceFragment(Class<? extends BaseFragment> clazz, Bundle bundle) {
		// The fragment replaces whatever is in the container and is not added to the back stack.
		getSupportFragmentManager().beginTransaction().replace(getContentId(), createFragment(clazz, bundle)).commit();
	}

	private Fragment createFragment(Class<? extends BaseFragment> clazz, Bundle bundle) {
		Fragment fragment;
		try {
			fragment = clazz.newInstance();
			// Fragments always receive a non-null argument Bundle, even when the caller passes
			// null.
			fragment.setArguments(bundle != null ? bundle : new Bundle());
			return fragment;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// This is reached only when reflection fails, for example when the fragment class has no
		// public no-argument constructor.
		return null;
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void getExtraParams() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		int type = 0;
        // With no intent the type becomes 3, which matches no case and falls to the default
        // branch.
        if (getIntent() == null) {
            type = 3;
        } else {
            type = getIntent().getIntExtra("type", 0);
        }
        switch (type) {
            case 1:
                replaceFragment(AutoLoginFragment.class, null);
                break;

            case 2:
                // A missing or empty "from_page" extra is passed on as "", and "from_type" is
                // fixed at 0.
                String from_page = TextUtils.isEmpty(getIntent().getStringExtra("from_page")) ? "" : getIntent().getStringExtra("from_page");
                Bundle args = new Bundle();
                args.putString("from_page", from_page);
                args.putInt("from_type", 0);
                replaceFragment(RealNameFragment.class, args);
                break;
            default:
                // An existing session reopens the auto-login screen; otherwise the login count is
                // incremented before the manual login form is shown.
                if(BQiService.mSession != null && getIntent().getIntExtra("type", 0) != 1){
                    replaceFragment(AutoLoginFragment.class, null);
                } else{
                    LoginActivity.recordLog(this,1);
                    replaceFragment(LoginFragment.class, null);
                }
                break;
        }

	}
	
	private void help() {
		try {
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    protected void onPause() {
		super.onPause();
	}

	// 重写onKeyDown方法，屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it never reaches the default handling that
		// would finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void jump(Class<? extends BaseFragment> cls, Bundle bu) {
		getSupportFragmentManager().beginTransaction().replace(getContentId(), createFragment(cls, bu)).commit();
	}

	/**
	 * 将指定类型的流程计数加一，保存在"log2_"+type下
	 * @param context
	 * @param type，1代表登陆
	 */
	public static void recordLog(Context context,int type){
		// The key is built from the type, so type 1 reads and writes "log2_1"; a stored 4 becomes
		// 5.
		int count = SpUtils.getIntValue(context,"log2_"+type);
		SpUtils.setIntValue(context,"log2_"+type,count+1);
	}
}
