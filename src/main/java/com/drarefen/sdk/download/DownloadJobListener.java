package com.drarefen.sdk.download;

/**
 * Follows a DownloadJob on the main thread: state changes (DownloadJob.STATE_*) and progress.
 */
public interface DownloadJobListener {
    void onDownloadStateChanged(DownloadJob job, int state);

    void onDownloading(DownloadJob job, long length);
}
