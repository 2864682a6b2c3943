/*
 * Immutable value passed to listener callbacks: task id, file path, bytes written and total size,
 * all fixed at construction. The total is -1 when the server sent no length, so a percentage
 * calculation must check for that.
 */
package com.drarefen.base.common.update.dbcontrol.bean;

/**
 * 一个下载任务在数据库中的记录 (回调时的快照)
 */
public class SQLDownLoadInfo {
    private final String taskID;
    private final String filePath;
    private final long downloadSize;
    private final long fileSize;

    public SQLDownLoadInfo(String taskID, String filePath, long downloadSize, long fileSize) {
        this.taskID = taskID;
        this.filePath = filePath;
        this.downloadSize = downloadSize;
        this.fileSize = fileSize;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }
}
