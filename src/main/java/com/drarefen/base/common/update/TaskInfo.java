/*
 * Mutable snapshot of a task's id, bytes downloaded, total size and running flag. The sizes and
 * flag have setters but no getters, and the package-private constructor means only this package
 * creates instances.
 */
package com.drarefen.base.common.update;

/**
 * 下载任务在界面上的状态 (DownLoadManager.getAllTask 的快照)
 */
public class TaskInfo {
    private final String taskID;
    private long downFileSize;
    private long fileSize;
    private boolean onDownloading;

    TaskInfo(String taskID, long downFileSize, long fileSize, boolean onDownloading) {
        this.taskID = taskID;
        this.downFileSize = downFileSize;
        this.fileSize = fileSize;
        this.onDownloading = onDownloading;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setDownFileSize(long downFileSize) {
        this.downFileSize = downFileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setOnDownloading(boolean onDownloading) {
        this.onDownloading = onDownloading;
    }
}
