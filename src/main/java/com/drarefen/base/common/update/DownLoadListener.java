/*
 * Callbacks for one download task, each given an immutable snapshot; onProgress and onStop also
 * report whether the manager has breakpoint resume enabled.
 */
package com.drarefen.base.common.update;

import com.drarefen.base.common.update.dbcontrol.bean.SQLDownLoadInfo;

/**
 * 下载任务的回调, 在主线程调用
 */
public interface DownLoadListener {
    void onStart(SQLDownLoadInfo downLoadInfo);

    void onProgress(SQLDownLoadInfo downLoadInfo, boolean isSupportBreakpoint);

    void onStop(SQLDownLoadInfo downLoadInfo, boolean isSupportBreakpoint);

    void onSuccess(SQLDownLoadInfo downLoadInfo);

    void onError(SQLDownLoadInfo downLoadInfo);
}
