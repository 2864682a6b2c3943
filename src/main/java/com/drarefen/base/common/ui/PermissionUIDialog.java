/*
 * An AlertDialog whose content is a named layout with a title, a description and a settings button
 * that opens this app's details screen in system settings, so the user can grant permissions. The
 * title and description replace the layout's texts only when they are non-empty. The hosting
 * activity is held only until the dialog stops or detaches; after that the reference is cleared
 * and the settings launch is skipped.
 */
package com.drarefen.base.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.drarefen.base.common.utils.misc.ResUtils;

public class PermissionUIDialog extends AlertDialog implements
		android.view.View.OnClickListener {
	
	/** 
	 * 提示标题
	 */
	private TextView tv_title;
	
	
	/** 
	 * 提示语句
	 */
	private TextView tv_desc;
	
	
	/** 
	 * 设置按钮
	 */
	private Button btn_settings;
	
	private Activity context;
	
	private String title;
	
	private String desc;

	protected PermissionUIDialog(Context context) {
		super(context);
	}

	protected PermissionUIDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected PermissionUIDialog(Activity context, int theme,String title,String desc) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.desc = desc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up in onCreate, which runs on first show, so the fields stay null
		// before then.
		setContentView(ResUtils.getInstance().getLayoutResByName("dialog_request_permission"));
		initView();
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context = null;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		context = null;
	}

	private void initView() {
		tv_title = (TextView) findViewById(ResUtils.getInstance().getIdResByName("tvTitle"));
		tv_desc = (TextView) findViewById(ResUtils.getInstance().getIdResByName("tvDesc"));
		btn_settings = (Button) findViewById(ResUtils.getInstance().getIdResByName("goto_settings"));
		btn_settings.setOnClickListener(this);
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}
		if(!TextUtils.isEmpty(desc)){
			tv_desc.setText(desc);
		    
		}
	}



	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtils.getInstance().getIdResByName("goto_settings")){
			//这里我们直接打开到应用程序信息那个页面，
			Intent intent = new Intent(
				    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI points the details page at this app's own package.
				Uri uri = Uri.parse("package:" + getContext().getPackageName());
				intent.setData(uri);
			// Before launching, this checks that some activity can handle the intent; if none
			// resolves, a toast asks the user to grant the permissions manually.
			List<ResolveInfo> resolveInfos = getContext().getPackageManager()
							.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfos.size() > 0) {
			if (context != null) {
				// Launched through the activity so that the result returns to it with request code
				// 110.
				context.startActivityForResult(intent, 110);
			}
		} else {
			Toast.makeText(getContext(), "请打开应用设置授权存储、设备信息权限",
					Toast.LENGTH_SHORT).show();
		}
		// The dialog closes after either outcome.
		dismiss();
		}
	}
}
