package com.drarefen.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.brilevik.utils.CzUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

/**
 * Package, drawable and input-rule helpers of the account screens.
 */
public class Utils {
	private static final SecureRandom random = new SecureRandom();

	public static boolean isPackageInstalled(Context context, String packageName) {
		return CzUtils.hasInstallPkg(context, packageName);
	}

	/** {versionName, versionCode} of an installed package, or null. */
	public static String[] getNameCode(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return new String[]{info.versionName, String.valueOf(info.versionCode)};
		} catch (Exception e) {
			return null;
		}
	}

	/** Copies a package from the assets to the cache and opens the installer on it. */
	public static void installPackageByAssertFile(Context context, String assetName) {
		try {
			File file = new File(context.getExternalCacheDir(), assetName);
			InputStream in = context.getAssets().open(assetName);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			installPackage(context, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void installPackage(Context context, File apkFile) {
		FileUtil.installPackage(context, apkFile);
	}

	public static Drawable getStateListDrawable(Context context, Bitmap normal, Bitmap pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), pressed));
		drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normal));
		return drawable;
	}

	/** 8 lowercase letters and digits, at least one of each: a valid register name and password. */
	public static String getRandomUserNameOrPassword() {
		String letters = "abcdefghijkmnpqrstuvwxyz", digits = "23456789", all = letters + digits;
		StringBuilder sb = new StringBuilder();
		sb.append(letters.charAt(random.nextInt(letters.length())));
		for (int i = 0; i < 6; i++) {
			sb.append(all.charAt(random.nextInt(all.length())));
		}
		sb.append(digits.charAt(random.nextInt(digits.length())));
		return sb.toString();
	}

	public static boolean phoneValidation(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 18 characters (17 digits, then a digit or X) or the old 15 digits. */
	public static boolean idNumberValidation(String idNumber) {
		return idNumber != null && idNumber.matches("\\d{17}[\\dXx]|\\d{15}");
	}

	/** 5-20 letters or digits. */
	public static boolean usernameValidationForLogin(String userName) {
		return userName != null && userName.matches("[A-Za-z0-9]{5,20}");
	}

	/** 5-20 letters and digits, with at least one of each. */
	public static boolean usernameValidationForRegister(String userName) {
		return usernameValidationForLogin(userName) && userName.matches(".*[A-Za-z].*") && userName.matches(".*\\d.*");
	}

	/** 6-20 letters or digits. */
	public static boolean passwordValidation(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}
}
