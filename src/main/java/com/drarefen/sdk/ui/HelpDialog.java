/*
 * Lazily creates one full-screen help dialog for an Activity and reuses it on later show calls.
 * Later calls show it again only when it is not already on screen.
 */
package com.drarefen.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class HelpDialog {

	private Activity context;
	private AlertDialog mDialog;

	public HelpDialog(Activity act){
		this.context = act;
	}

	synchronized public void show() {

		if (mDialog == null) {
			mDialog = this.init();
		}

		// On the first call init has already shown the dialog, so it is not shown twice.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private AlertDialog init() {
		AlertDialog dialog = new HelpUIDialog(context, context.getResources().getIdentifier("bqi_id_Dialog", "style", context.getPackageName()));
		Window window = dialog.getWindow();

		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.gravity = Gravity.CENTER;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		// A fresh LayoutParams replaces the window's attributes wholesale, stretching the window
		// to the full screen and centring it.
		window.setAttributes(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return	dialog;
	}

}
