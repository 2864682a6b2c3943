/*
 * Runs a runtime permission request inside a short-lived activity, reports the outcome to a
 * caller-supplied listener, then finishes. The static start method passes the permission names and
 * a go-to-settings flag as intent extras and parks the listener in a static field, which onCreate
 * moves into an instance field. If nothing is missing, the listener hears onPermissionGranted at
 * once; otherwise the system dialog's answer arrives through onRequestPermissionsResult. On denial
 * with the settings flag set, AppPermissionUtil shows its dialog, and on return the activity
 * re-checks in onActivityResult (request code 110) or onRestart, whichever acts first.
 */
package com.drarefen.base.common.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.drarefen.base.common.utils.misc.AppPermissionUtil;
import com.drarefen.base.common.utils.misc.FLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RequestPermissionsHelpActivity extends Activity {
    private static final String EXTRA_PERMISSION = "permissions";
    private static final String EXTRA_GO_SETTING = "goSetting";

    /**
     * Handoff slot between the static start call and the new instance; getIntentData reads it and
     * clears it, so a second start before that runs replaces the first listener.
     */
    private static AppPermissionUtil.OnPermissionListener transferOnPermissionListener;
    private AppPermissionUtil.OnPermissionListener mOnPermissionListener;
    /**
     * Names found not granted by the latest check; cleared before every re-check so entries never
     * pile up across checks, and only its size or emptiness drives decisions.
     */
    List<String> mPermissionList = new ArrayList<>();
    private String[] permissions;
    private final int PERMISSION_REQUESTCODE = 100;

    /**
     * Copied from EXTRA_GO_SETTING, false when the extra is absent.
     */
    private boolean askGoSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FLogger.e("RequestPermissionsHelpActivity", "onCreate");
        getIntentData();
    }

    private void getIntentData() {
        mOnPermissionListener = transferOnPermissionListener;
        // Clearing the static copy means the class no longer holds the caller's listener once this
        // instance owns it.
        transferOnPermissionListener = null;

        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
        askGoSetting = getIntent().getBooleanExtra(EXTRA_GO_SETTING, false);
        // A missing or empty array throws before any listener call, so the caller gets no
        // callback.
        if (permissions == null || permissions.length <= 0) {
            throw new NullPointerException("申请的权限列表不能为空！");
        }
        setPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FLogger.e("RequestPermissionsHelpActivity", "onResume");
    }

    //权限申请
    private void setPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            int permission = ContextCompat.checkSelfPermission(this, permissions[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            // The whole permissions array is requested, not just the missing names, so grant
            // results cover every name, including those already granted.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUESTCODE);
        } else {
            if (mOnPermissionListener != null) {
                //所有权限都申请过了
                mOnPermissionListener.onPermissionGranted();
            }
            // The guard keeps finish from being called on an activity that is already finishing.
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PERMISSION_REQUESTCODE == requestCode) {
            // Empty results mean the request was interrupted, which counts as denied.
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                // One denied entry makes the whole request count as denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                FLogger.e("hasPermissionDismiss:", String.valueOf(hasPermissionDismiss));
                // With askGoSetting the listener is not called here and the activity stays open;
                // the answer comes only after the user returns from the settings flow.
                if (askGoSetting) {
                    AppPermissionUtil.showPermissionDialog(this);
                } else {
                    if (mOnPermissionListener != null) {
                        mOnPermissionListener.onPermissionDenied();
                    }
                    if (!this.isFinishing()) {
                        this.finish();
                    }
                }
            } else {
                // A single granted permission only logs the SDK version; the outcome is the same
                // as for any full grant.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FLogger.e("Build.VERSION: ", String.valueOf(Build.VERSION.SDK_INT));
                }
                if (mOnPermissionListener != null) {
                    //所有权限都申请过了
                    mOnPermissionListener.onPermissionGranted();
                }
                if (!this.isFinishing()) {
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FLogger.e("RequestPermissionsHelpActivity", String.format(Locale.getDefault(), "onActivityResult:%d %d %s", requestCode, resultCode, data == null ? "data is null" : data.toString()));
        mPermissionList.clear();
        switch (requestCode) {
            // back from the permission settings screen
            case 110:
                // Where onRestart runs first on the way back, it has already answered when all is granted.
                if (isFinishing()) {
                    break;
                }
                // The settings screen returns no grant results, so the outcome is rebuilt from the
                // current state: if camera and storage were requested and only camera was enabled,
                // storage lands in the list and onPermissionDenied fires.
                for (int i = 0; i < permissions.length; i++) {
                    int permission = ContextCompat.checkSelfPermission(this, permissions[i]);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permissions[i]);
                    }
                }
                if (mPermissionList.isEmpty()) {
                    //未授权的权限为空，表示所有权限已授权
                    if (mOnPermissionListener != null) {
                        mOnPermissionListener.onPermissionGranted();
                    }
                } else {
                    if (mOnPermissionListener != null) {
                        mOnPermissionListener.onPermissionDenied();
                    }
                }
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FLogger.e("RequestPermissionsHelpActivity", "onRequestPermissionsResult");
        // All result handling goes through requestPermissionsResult, which checks the request code
        // before doing anything.
        requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the names whose current check is PERMISSION_DENIED, in input order; an empty input
     * gives an empty list.
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_DENIED) {
                deniedPermissionList.add(p);
            }
        }
        return deniedPermissionList;
    }

    /**
     * True only when every entry is PERMISSION_GRANTED; an empty array yields true.
     */
    private static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps it from being referenced past this activity's life.
        mOnPermissionListener = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FLogger.e("tPermissionsActivity", "RequestPermissionsHelpActivity --- onRestart");
        // The list is reset before setPermission rebuilds it from the current permission state.
        mPermissionList.clear();
        // Each return to this activity re-checks and may request again. If everything is granted,
        // the listener is called and the activity finishes. Where the settings result came first,
        // it has already answered and the activity is finishing.
        if (!isFinishing()) {
            setPermission();
        }
    }

    /**
     * @param context       上下文
     * @param permissions   权限
     * @param onPermissionListener   权限申请结果的回调
     */
    public static void start(Context context, String[] permissions , AppPermissionUtil.OnPermissionListener onPermissionListener){
        // Uses goSetting false, so a denial goes straight to onPermissionDenied and the activity
        // finishes.
        start(context, permissions,false, onPermissionListener);
    }

    /**
     * @param context       上下文
     * @param permissions   权限
     * @param goSetting     被禁止后是否跳转设置权限
     * @param onPermissionListener   权限申请结果的回调
     */
    public static void start(Context context, String[] permissions, boolean goSetting, AppPermissionUtil.OnPermissionListener onPermissionListener) {
        final Intent intent = new Intent(context, RequestPermissionsHelpActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        intent.putExtra(EXTRA_GO_SETTING, goSetting);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The listener is stored after startActivity returns; this works because the new
        // activity's onCreate runs later on the main thread, not inside startActivity.
        transferOnPermissionListener = onPermissionListener;
    }
}
