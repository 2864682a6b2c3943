/*
 * Requests runtime permissions only when needed. If every one is already granted, the listener
 * hears success at once; otherwise the whole array goes to a helper activity along with goSetting
 * and the listener.
 */
package com.drarefen.base.common.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.drarefen.base.common.components.RequestPermissionsHelpActivity;
import com.drarefen.base.common.ui.PermissionDialog;

/**
 * 动态权限申请: 由 RequestPermissionsHelpActivity 申请并回调结果; 权限都已授予时直接回调成功
 */
public class AppPermissionUtil {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Context context, String[] permissions, OnPermissionListener listener) {
        requestPermissions(context, permissions, false, listener);
    }

    /**
     * @param goSetting 被拒绝后是否引导去设置页开启
     */
    public static void requestPermissions(Context context, String[] permissions, boolean goSetting, OnPermissionListener listener) {
        // The scan stops at the first missing permission; an empty array counts as all granted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // A null listener is skipped here but passed unchanged to the helper activity.
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        RequestPermissionsHelpActivity.start(context, permissions, goSetting, listener);
    }

    /**
     * 引导用户去设置页开启权限
     */
    public static void showPermissionDialog(Activity activity) {
        // Only shows the dialog; it does not check or request anything.
        new PermissionDialog(activity).show();
    }
}
