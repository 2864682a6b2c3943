/*
 * Service that creates the shared DownLoadManager if needed and asks every task to stop when the
 * service is destroyed. The manager is a static singleton, so getDownLoadManager may create it
 * from the sdk context before the service exists.
 */
package com.drarefen.base.common.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarefen.base.shell.proxy.BQiSdk;

/**
 * 下载服务: 持有 DownLoadManager; 服务结束时停止正在进行的下载 (进度已存库, 可续传)
 */
public class DownLoadService extends Service {
    private static DownLoadManager downLoadManager;

    /**
     * 服务还没创建时用 sdk 的 context 创建
     */
    public static synchronized DownLoadManager getDownLoadManager() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager(BQiSdk.getInstance().getContext());
        }
        return downLoadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Locks the same class monitor as the synchronized static getter, so only one manager is
        // ever created.
        synchronized (DownLoadService.class) {
            if (downLoadManager == null) {
                downLoadManager = new DownLoadManager(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager outlives the service; later calls reuse it with its saved progress.
        if (downLoadManager != null) {
            downLoadManager.stopAllTask();
        }
    }
}
