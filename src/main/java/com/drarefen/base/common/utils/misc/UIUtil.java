/*
 * Main-thread helpers built on one handler bound to the main looper at class load, plus reads of
 * screen orientation and size.
 */
package com.drarefen.base.common.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 界面工具: 切到主线程执行, 任意线程弹 Toast, 屏幕方向与尺寸
 */
public class UIUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runUI(Activity activity, Runnable runnable) {
        // Runs at once when already on the UI thread; otherwise it posts the runnable.
        activity.runOnUiThread(runnable);
    }

    /**
     * 可在任意线程调用
     */
    public static void toastShortOnMain(final Context context, final String msg) {
        // Posting lets background threads show a toast, which needs a looper thread; the context
        // is held until the post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 是否竖屏
     */
    public static boolean isOritationVertical(Context context) {
        // Anything that is not landscape, including an undefined orientation, counts as vertical.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
