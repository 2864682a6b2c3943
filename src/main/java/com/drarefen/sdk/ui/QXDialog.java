/*
 * Shows a permission prompt whose single button sends the user to this app's system settings page.
 * The layout is inflated and the views bound in onCreate, so they exist only after the dialog is
 * first shown. On a click the dialog dismisses itself and checks that some activity can open the
 * app-details settings screen. It starts that screen for a result when the context is an Activity;
 * when no activity resolves, it shows a toast instead.
 */
package com.drarefen.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class QXDialog extends Dialog implements  View.OnClickListener{
	private String title, desc;
	private Button btn_settings;
	private TextView tv_title,tv_desc;

	protected QXDialog(Context context) {
		super(context);
	}

	protected QXDialog(Context context,  int themeResId) {
		super(context, themeResId);
	}


	protected QXDialog(Context context,  int themeResId, String title,String desc) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContext().getResources().getIdentifier("bqi_dialog_request_permission","layout", getContext().getPackageName()));

		initView();
	}

	private void initView(){

		tv_title = findViewById(getContext().getResources().getIdentifier("tvTitle","id", getContext().getPackageName()));
		tv_desc = findViewById(getContext().getResources().getIdentifier("tvTitle","id", getContext().getPackageName()));
		btn_settings = findViewById(getContext().getResources().getIdentifier("goto_settings","id", getContext().getPackageName()));
		btn_settings.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_settings){
			dismiss();
			Intent  intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package:" URI points the settings screen at this app's own details page.
			intent.setData(Uri.parse("package:"+ getContext().getPackageName()));
			// MATCH_DEFAULT_ONLY limits the check to activities that accept implicit intents, so
			// an empty list means the intent cannot be started.
			List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resInfo.size() > 0) {
				// With a non-Activity context nothing is started and no toast appears. An Activity
				// caller receives the result under request code 110.
				if(getContext() instanceof Activity)
					((Activity)getContext()).startActivityForResult(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 110);
			}else{
				// Shown only when no settings activity resolves.
				Toast.makeText(getContext(),
						"请打开应用设置授权存储、设备信息权限",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
