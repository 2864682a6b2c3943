/*
 * Static helpers for an Android app: reading manifest meta-data, matching input strings against
 * character-range and phone-number patterns, showing fixed-text alert dialogs, styling toasts with
 * rounded-corner backgrounds, scaling bitmaps, and probing installed packages and screen size. The
 * helpers share no state. The toast styler builds its background with
 * createRoundCornerShapeDrawable, and showMsgDialog depends on getActivity, so the context it is
 * given must be an Activity.
 */
package com.brilevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class Utils {

	/**
	 * Callers must make sure the "appkeychannelId" meta-data exists and is numeric, because
	 * Integer.valueOf throws NumberFormatException on null or on non-digit text.
	 */
	public static int getAppkeyChannelCode(Context context){
		String channelCode = getMetaData(context, "appkeychannelId");
		if (channelCode != null) {
			return Integer.valueOf(channelCode);
		} else {
			return Integer.valueOf(channelCode);
		}
	}

	/**
	 * Returns the meta-data value as text through toString, so an integer entry such as 42 comes
	 * back as "42". It returns null when the key is absent, and also when the app declares no
	 * meta-data at all, because the resulting exception is caught and printed.
	 */
	public static String getMetaData(Context context,String key){
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData.get(key);
			if(value!=null){
				return value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * True only for a non-empty string in which no character falls in the CJK range U+4E00 to
	 * U+9FA5; "abc1" passes, and a string with even one such character fails.
	 */
	public static boolean isRightInput(String s){
		if(TextUtils.isEmpty(s)){
			return false;
		}
		return s.matches("[^\u4e00-\u9fa5]+");
	}
	
	/**
	 * The reverse test: true only when every character of a non-empty string lies in U+4E00 to
	 * U+9FA5.
	 */
	public static boolean isChinese(String s){
		if(TextUtils.isEmpty(s)){
			return false;
		}
		return s.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * Requires exactly 11 digits, with 1 first and 3, 4, 5, 7 or 8 second; "15000000000" passes,
	 * while "12000000000" fails on its second digit.
	 */
	public static boolean isMobileNO(String mobiles){
		if(TextUtils.isEmpty(mobiles)){
			return false;
		}
		return mobiles.matches("[1][34578]\\d{9}");
	}
	
	/**
	 * A custom TextView replaces the standard title so that it can be centered, bold and padded.
	 * Both buttons only dismiss the dialog; nothing is saved.
	 */
	public static void showSaveDialog(Context context){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		TextView textView = new TextView(context);
		textView.setText("温馨提示");
		textView.setTextSize(20);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setPadding(10, 20, 10, 10);
		textView.setGravity(Gravity.CENTER);
		alertDialog.setCustomTitle(textView);
		alertDialog.setMessage("以防遗忘账号密码,是否需要保存到相册?");  
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();
                    }  
                }); 
        alertDialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	dialog.dismiss();
            }  
        });
        alertDialog.show();  

	}
	
	
	/**
	 * A single-button notice that only dismisses; the spaces in the title push it toward the
	 * center.
	 */
	public static void showDialog(Context context){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("      温馨提示");
		alertDialog.setMessage("您当前登录的游客账号,请尽快绑定手机,以防游戏记录丢失!");
		alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	dialog.dismiss();
            }  
        });
        alertDialog.show();  
	}
	
	
	/**
	 * Pressing the button also finishes the screen behind ctx, so ctx must be an Activity, or the
	 * cast in getActivity throws ClassCastException at click time.
	 */
	public static void showMsgDialog(final Context ctx,String msg){
    	new AlertDialog.Builder(ctx).setTitle("支付结果").setMessage(msg).setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getActivity(ctx).finish();
			}
		}).show();
	}

	/**
	 * An unchecked cast: it works only when the context really is an Activity.
	 */
	public static Activity getActivity(Context context) {
		return (Activity) context;
	}
	
	/**
	 * 设置Toast无痕提示自定义样式
	 * @param toast
	 */
	public static void setToastStyle(Toast toast){
		// Assumes the toast's default view is a LinearLayout whose first child is the message
		// TextView; a toast built with any other view makes the casts below throw.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.getView().setBackground(createRoundCornerShapeDrawable(18f, 0f, Color.BLACK));
		// Alpha 127 out of 255 makes the black background about half transparent; it must come
		// after setBackground so that it applies to the new drawable.
		toast.getView().getBackground().setAlpha(127);
		LinearLayout ll = (LinearLayout) toast.getView();
		TextView tv = (TextView) ll.getChildAt(0);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
	}
	
	/**
	 * RoundRectShape takes eight radii, one x/y pair per corner clockwise from top-left, so
	 * filling all eight rounds every corner with rx. The inset m on every side makes a frame of
	 * thickness m whose inner corners use the same radius.
	 */
	public static ShapeDrawable createRoundCornerShapeDrawable(float rx, float m, int color) {
		float[] outerR = new float[8];
		float[] innerR = new float[8];
		for (int i = 0; i < 8; i++) {
			outerR[i] = rx;
			innerR[i] = rx;
		}
		RectF inset = new RectF(m, m, m, m);
		RoundRectShape rrs = new RoundRectShape(outerR, inset, innerR);

		ShapeDrawable sd = new ShapeDrawable(rrs);
		sd.getPaint().setColor(color);

		return sd;
	}
	
	public static ShapeDrawable createLeftRoundCornerShapeDrawable(float rx, float m, int color) {
		float[] outerR = new float[8];
		float[] innerR = new float[8];
		// Pairs 0–1 (top-left) and 6–7 (bottom-left) are set and the rest stay 0, so only the left
		// corners are rounded.
		outerR[0] = rx;
		outerR[1] = rx;
		outerR[6] = rx;
		outerR[7] = rx;
		innerR[0] = rx;
		innerR[1] = rx;
		innerR[6] = rx;
		innerR[7] = rx;
		RectF inset = new RectF(m, m, m, m);
		RoundRectShape rrs = new RoundRectShape(outerR, inset, innerR);

		ShapeDrawable sd = new ShapeDrawable(rrs);
		sd.getPaint().setColor(color);

		return sd;
	}
	
	public static ShapeDrawable createRightRoundCornerShapeDrawable(float rx, float m, int color) {
		float[] outerR = new float[8];
		float[] innerR = new float[8];
		// Pairs 2–3 (top-right) and 4–5 (bottom-right) are set, so only the right corners are
		// rounded.
		outerR[2] = rx;
		outerR[3] = rx;
		outerR[4] = rx;
		outerR[5] = rx;
		innerR[2] = rx;
		innerR[3] = rx;
		innerR[4] = rx;
		innerR[5] = rx;
		RectF inset = new RectF(m, m, m, m);
		RoundRectShape rrs = new RoundRectShape(outerR, inset, innerR);

		ShapeDrawable sd = new ShapeDrawable(rrs);
		sd.getPaint().setColor(color);

		return sd;
	}
	
	/**
	 * 缩小Bitmap
	 * @param bitmap
	 * @return
	 */
	public static Bitmap ReduceBitmap(Bitmap bitmap, double dw, double dh) {
		// Both axes use the factor dw / width, which keeps the aspect ratio: a 200×100 bitmap with
		// dw = 50 gets a factor of 0.25 and becomes 50×25. A dw larger than the width enlarges the
		// bitmap.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		float sw= (float) dw / width;
		
		matrix.postScale(sw, sw); // 长和宽放大比例
		
		// The final true turns on filtering, which smooths the scaled pixels.
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
		return resizeBmp;
	}
	
	/**
	 * Drawable转Bitmap,始终返回null
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable){
		return null;
	}
	
	public static Drawable bitmapToDrawable(Bitmap bm){
		return new BitmapDrawable(bm);
	}
	
	/**
	 * 检测安装了微信
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans the installed-package list for the exact name "com.tencent.mm". On newer Android
		// versions the list holds only the packages that are visible to this app.
		PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 获取当前设备是手机还是平板
	 **/
	public static boolean isPad(Context context){  
	        // Masks out the screen-size bits. The size constants rise from SMALL to XLARGE, so
	        // both LARGE and XLARGE count as a pad.
	        return (context.getResources().getConfiguration().screenLayout  
	                & Configuration.SCREENLAYOUT_SIZE_MASK)  
	                >= Configuration.SCREENLAYOUT_SIZE_LARGE;  
	}  
	
}
