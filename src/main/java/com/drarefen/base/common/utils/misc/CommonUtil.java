/*
 * Launches system screens for package installs, browser downloads and the unknown-sources setting.
 * All of them go through start, which logs rather than throws when no app can handle the intent.
 */
package com.drarefen.base.common.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装包相关: 安装 apk (7.0 起经 FileProvider, authority 为 包名 + ".bqi.fileprovider"),
 * 浏览器下载, 8.0 起的"安装未知应用"权限
 */
public class CommonUtil {

    /**
     * Below API 26 installs need no per-app grant, so true is returned.
     */
    public static boolean isHasInstallPermissionWithO(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 打开本应用的"安装未知应用"设置页
     */
    public static void startInstallPermissionSettingActivity(Context context) {
        // The package URI opens the setting page for this app rather than the general list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    public static void installNormal(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI cannot be shared with another app, so a content URI is made
            // instead. Its authority must match a provider declared in the manifest, and the
            // installer is given read access to it.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".bqi.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        start(context, intent);
    }

    public static void useBrowserDownApk(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
        }
    }
}
