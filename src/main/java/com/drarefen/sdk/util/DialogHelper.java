/*
 * Static helpers that build a dialog, fill it and show it straight away. The three tip variants
 * differ only in the two booleans passed to TipsDialog and the optional cancel text, and all of
 * them go through showTips. The notice dialog loads its picture through ApiClient into a bare
 * ImageView.
 */
package com.drarefen.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.sdk.WebviewPageActivity;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.ui.TipsDialog;

/**
 * 常用对话框：加载中、提示框（TipsDialog 的几种按钮组合）、图片公告。每个方法都会直接显示对话框。
 */
public class DialogHelper {

	public static Dialog showProgress(Context context, String msg, boolean cancelable) {
		// Passes a null title and true for indeterminate, so only msg and a spinner appear.
		return ProgressDialog.show(context, null, msg, true, cancelable);
	}

	/**
	 * 有关闭按钮、无取消按钮
	 */
	public static TipsDialog showTipsOnlyNoCancel(Activity activity, String title, String content, String action) {
		return showTips(new TipsDialog(activity, true, false), title, content, action);
	}

	/**
	 * 无关闭按钮、无取消按钮
	 */
	public static TipsDialog showTipsNoCloseAndNoCancel(Activity activity, String title, String content, String action) {
		return showTips(new TipsDialog(activity, false, false), title, content, action);
	}

	/**
	 * 无关闭按钮、有取消按钮
	 */
	public static TipsDialog showTipsOnlyNoClose(Activity activity, String title, String content, String action, String cancelText) {
		TipsDialog dialog = new TipsDialog(activity, false, true);
		// The cancel text is set before showTips, so it is in place when the dialog is shown.
		dialog.setCancelText(cancelText);
		return showTips(dialog, title, content, action);
	}

	/**
	 * Sets title, content and action text before show(), then returns the dialog already on
	 * screen.
	 */
	private static TipsDialog showTips(TipsDialog dialog, String title, String content, String action) {
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setActionText(action);
		dialog.show();
		return dialog;
	}

	/**
	 * 图片公告：点击图片关闭，url 不为空时打开网页。
	 */
	public static void showNoticeAdDialog(final Activity activity, String img, final String url, String title) {
		// The theme is looked up by name; if bqi_Dialog is missing, the id is 0 and Dialog falls
		// back to the context's default dialog theme.
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "bqi_Dialog"));
		dialog.setTitle(title);
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		// ApiClient fills the view from the img address; the view adjusts its bounds to the loaded
		// picture's aspect ratio.
		ApiClient.getInstance(activity).getNetBitmap(img, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap always closes the dialog; a null or empty url stops there without opening
				// a page.
				dialog.dismiss();
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(activity, WebviewPageActivity.class);
					// The page address is passed to WebviewPageActivity under the extra key
					// webview_url.
					intent.putExtra("webview_url", url);
					activity.startActivity(intent);
				}
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}
}
