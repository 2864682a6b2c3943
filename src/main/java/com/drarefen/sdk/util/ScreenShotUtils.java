/*
 * Draws the activity's decor view into an ARGB bitmap and writes it as a PNG into the public
 * Pictures folder. After the write, it asks the media scanner to index the file so it shows up in
 * the gallery. captureScreenWindow needs a laid-out view, because createBitmap throws when the
 * width or height is zero.
 */
package com.drarefen.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.drarefen.base.monitor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注册成功后截屏保存到相册，方便玩家记住账号密码。
 */
public class ScreenShotUtils {

	public static Bitmap captureScreenWindow(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 保存为 Pictures/&lt;name&gt;.png，并通知媒体库。
	 */
	public static void saveBitmapForSdCard(Context context, String name, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A second save with the same name overwrites the earlier file.
		File file = new File(dir, name + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			// The scan is requested only after compress and flush have run without an IOException.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Logger.d("截图已保存: " + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
