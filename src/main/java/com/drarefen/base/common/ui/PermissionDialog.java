/*
 * Wraps a PermissionUIDialog, building it once with a centered, full-screen window and showing it
 * as a non-cancelable dialog. show is synchronized and returns at once after a dialog has been
 * created, so repeated calls do not stack dialogs; dismiss only logs which held references are
 * null.
 */
package com.drarefen.base.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ResUtils;

public class PermissionDialog {
	/**
	 * 提示对话框
	 */
	private AlertDialog mDialog;

	private WindowManager.LayoutParams params;

	private Activity context;

	private Window win;

	private AlertDialog permissionUIDialog;

	public PermissionDialog(Activity activity) {
		this.context = activity;
	}

	public PermissionDialog(Activity activity, String title, String desc) {
		this.context = activity;
	}

	public synchronized void show() {
		// mDialog is only ever assigned here and never reset, so later show calls do nothing.
		if (mDialog != null) {
			return;
		}
		if (mDialog == null) {
			mDialog = init();
		}
	}

	public synchronized void dismiss() {
		if (mDialog == null) {
			FLogger.e("mDialog为空");
		}
		if (mDialog != null) {
			FLogger.e("mDialog不为空");
		}
		if (permissionUIDialog == null) {
			FLogger.e("permissionUIDialog为空");
		}
		if (permissionUIDialog != null) {
			FLogger.e("permissionUIDialog不为空");
		}
		if (win == null) {
			FLogger.e("win为空");
		}

	}

	private AlertDialog init() {
		permissionUIDialog = new PermissionUIDialog(context,
				ResUtils.getInstance().getStyleResIDByName("updata_dialog"));
		win = permissionUIDialog.getWindow();
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.CENTER;
		// MATCH_PARENT in both directions makes the window fill the screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(params);

		// Back press and outside touches cannot close it; the settings button in
		// PermissionUIDialog dismisses it.
		permissionUIDialog.setCancelable(false);

		if (!permissionUIDialog.isShowing()) {
			permissionUIDialog.show();
		}
		return permissionUIDialog;

	}

}
