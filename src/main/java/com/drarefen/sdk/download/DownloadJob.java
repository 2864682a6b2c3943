/*
 * Runs one HTTP download on ThreadManager's pool into dest's path plus "_temp", renaming to dest
 * only after the whole body is read, so dest never sees a partial file. State and progress events
 * are posted to the main thread in the order the worker sends them: DOWNLOADING, then progress
 * updates, then COMPLETED or FAILED. Each is delivered to whichever listener is set when it runs.
 */
package com.drarefen.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.base.monitor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file to a destination on the shared pool and reports its progress (0-100).
 */
public class DownloadJob {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;

    private final String url;
    private final File dest;
    private final int id;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int type;
    private String name;
    /**
     * volatile because the worker writes it while other threads read it through getProgress.
     */
    private volatile int progress;
    private DownloadJobListener listener;

    public DownloadJob(Context context, String url, File dest, int id) {
        this.url = url;
        this.dest = dest;
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDownloadJobListener(DownloadJobListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** The job's name, used as the folder and file name prefix of a saved package. */
    public String getName() {
        return name;
    }

    /** The job's id, as text. */
    public String getId() {
        return String.valueOf(id);
    }

    public void start() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                notifyState(STATE_DOWNLOADING);
                File temp = new File(dest.getPath() + "_temp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length; progress then stays 0 until it
                    // jumps to 100 at the end.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    // The temp file sits beside dest, so its directory must exist first.
                    dest.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Multiplied before dividing, in long arithmetic; e.g. 512000 of
                            // 2048000 bytes gives 25. An update is posted after each read of up to
                            // 8 KB.
                            progress = (int) (done * 100 / total);
                            notifyProgress(done);
                        }
                    }
                    out.close();
                    in.close();
                    // renameTo reports failure by returning false, so the failure is raised here
                    // to reach the failure path.
                    if (!temp.renameTo(dest)) {
                        throw new Exception("rename failed: " + dest);
                    }
                    progress = 100;
                    notifyProgress(done);
                    notifyState(STATE_COMPLETED);
                } catch (Exception e) {
                    Logger.d("download failed: " + url + " " + e);
                    // Removes any partial temp file; dest is left untouched.
                    temp.delete();
                    notifyState(STATE_FAILED);
                }
            }
        });
    }

    private void notifyState(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one set after start still gets the
                // events not yet delivered.
                if (listener != null) {
                    listener.onDownloadStateChanged(DownloadJob.this, state);
                }
            }
        });
    }

    private void notifyProgress(final long length) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Passes the bytes written so far, not a percentage; the percentage is in
                    // getProgress.
                    listener.onDownloading(DownloadJob.this, length);
                }
            }
        });
    }
}
