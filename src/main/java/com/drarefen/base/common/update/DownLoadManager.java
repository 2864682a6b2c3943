/*
 * Keeps an in-memory map of download tasks mirrored row for row in SQLite; the constructor loads
 * the rows and save rewrites one on every state change. addTask registers or reuses a task, and
 * startTask runs download on a ThreadManager worker. stopTask and deleteTask set flags that the
 * worker polls between buffer writes. Each Task is its own lock for its mutable fields, and
 * listeners are looked up by task id on the main thread when each event is delivered.
 */
package com.drarefen.base.common.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.drarefen.base.common.update.dbcontrol.bean.SQLDownLoadInfo;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.common.utils.misc.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用内下载 (游戏更新包). 任务状态保存在 SQLite (bqi_download.db), 重启后仍在;
 * 服务器支持 Range 时从已下载的位置续传, 否则从头下载. 回调在主线程.
 */
public class DownLoadManager {
    private static final String TAG = "bqi_sdk";
    private static final String TABLE = "download_info";

    private final Context context;
    private final DbHelper dbHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent maps, since callers may add or remove entries while worker threads and
     * main-thread callbacks read them.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, DownLoadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Volatile because worker threads read it to choose the Range offset and main-thread callbacks
     * report it, while setSupportBreakpoint may be called from any thread.
     */
    private volatile boolean supportBreakpoint = true;

    private static class Task {
        /**
         * downloadSize counts bytes written to filePath, and fileSize is -1 when the server sent
         * no length. complete is set only after the whole stream is copied. stopRequested is a
         * flag the worker polls, and deleted blocks any later save or post.
         */
        final String taskId, url, filePath;
        long downloadSize, fileSize;
        boolean complete, downloading, stopRequested, deleted;

        Task(String taskId, String url, String filePath) {
            this.taskId = taskId;
            this.url = url;
            this.filePath = filePath;
        }
    }

    /**
     * Restores every saved row as a Task with downloading false, so tasks cut off by process death
     * show as stopped and can be restarted. The cursor is closed even if a column is missing.
     */
    DownLoadManager(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = new DbHelper(this.context);
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Task task = new Task(cursor.getString(cursor.getColumnIndexOrThrow("task_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
                task.downloadSize = cursor.getLong(cursor.getColumnIndexOrThrow("download_size"));
                task.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
                task.complete = cursor.getInt(cursor.getColumnIndexOrThrow("complete")) == 1;
                tasks.put(task.taskId, task);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 是否断点续传
     */
    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    /**
     * 添加任务; 同一 url 和文件名的任务已存在时保留其进度.
     *
     * @return 1 任务正在下载 (无需再启动), 0 已添加
     */
    public int addTask(String taskId, String url, String fileName) {
        // The stored path is fileName under the download directory, and the comparison below uses
        // this absolute form.
        String path = new File(downloadDir(), fileName).getAbsolutePath();
        Task task = tasks.get(taskId);
        if (task != null) {
            synchronized (task) {
                // A running task that has not been asked to stop keeps its state and returns 1; a
                // task still winding down after stopTask falls through.
                if (task.downloading && !task.stopRequested) {
                    return 1;
                }
            }
            // With the same url and path, the saved progress is kept so a later startTask resumes.
            // Any difference deletes the old task and its file, then stores a new task with zero
            // progress.
            if (task.url.equals(url) && task.filePath.equals(path)) {
                return 0;
            }
            deleteTask(taskId);
        }
        task = new Task(taskId, url, path);
        tasks.put(taskId, task);
        save(task);
        return 0;
    }

    public void startTask(String taskId) {
        final Task task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        // Clears any pending stop and sets downloading under the task lock, so two startTask calls
        // cannot both launch a worker. A call made while a stop is pending cancels that stop and
        // keeps the current worker.
        synchronized (task) {
            task.stopRequested = false;
            if (task.downloading) {
                return;
            }
            task.downloading = true;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Only sets the flag: the worker notices it after its next read or when the stream ends, then
     * reports onStop. Idle tasks are left unchanged.
     */
    public void stopTask(String taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            synchronized (task) {
                if (task.downloading) {
                    task.stopRequested = true;
                }
            }
        }
    }

    /**
     * Asks every task to stop but deletes nothing, so records and partial files remain for
     * resuming.
     */
    void stopAllTask() {
        for (String taskId : tasks.keySet()) {
            stopTask(taskId);
        }
    }

    /**
     * 停止并删除任务, 连同记录和已下载的文件
     */
    public void deleteTask(String taskId) {
        // A running worker keeps its own reference to the removed task, but deleted turns its
        // later save and post into no-ops, so the row deleted here is not written back.
        Task task = tasks.remove(taskId);
        if (task == null) {
            return;
        }
        synchronized (task) {
            task.stopRequested = true;
            task.deleted = true;
        }
        dbHelper.getWritableDatabase().delete(TABLE, "task_id = ?", new String[]{taskId});
        new File(task.filePath).delete();
    }

    /**
     * @return 已下载完成的文件路径, 未完成时为 ""
     */
    public String downloadFile(String taskId, String fileName) {
        Task task = tasks.get(taskId);
        if (task != null && task.complete) {
            File file = new File(task.filePath);
            // A completed task counts only if the requested name matches and the file on disk
            // still has the recorded size; a truncated or replaced file returns "".
            if (file.getName().equals(fileName) && file.length() == task.fileSize) {
                return task.filePath;
            }
        }
        return "";
    }

    public void setSingleTaskListener(String taskId, DownLoadListener listener) {
        // One listener per task id: a new call replaces the previous one, and events for ids with
        // no listener are dropped.
        listeners.put(taskId, listener);
    }

    public List<TaskInfo> getAllTask() {
        List<TaskInfo> list = new ArrayList<>();
        for (Task task : tasks.values()) {
            // Each TaskInfo is copied under the task lock, so its sizes and downloading flag come
            // from one consistent moment.
            synchronized (task) {
                list.add(new TaskInfo(task.taskId, task.downloadSize, task.fileSize, task.downloading));
            }
        }
        return list;
    }

    private File downloadDir() {
        // Prefers app-specific external storage and falls back to internal files when that returns
        // null.
        File dir = context.getExternalFilesDir("bqi_download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "bqi_download");
        }
        dir.mkdirs();
        return dir;
    }

    private void download(Task task) {
        File file = new File(task.filePath);
        HttpURLConnection connection = null;
        try {
            // A finished file of the recorded size is reported as success with no network request.
            if (task.complete && file.length() == task.fileSize) {
                finish(task, false);
                post(task, Event.SUCCESS);
                return;
            }
            // The resume offset is the file's real length rather than downloadSize, since bytes
            // may have been written after the last save; e.g. 5,000 bytes on disk sends "Range:
            // bytes=5000-". With breakpoints off, no recorded progress or no file, the download
            // starts at 0.
            long start = supportBreakpoint && task.downloadSize > 0 && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // A 200 means the server ignored Range and sent the whole body, so start resets to 0
            // and the file is overwritten. A 206 keeps the append offset, and any other code
            // becomes an error.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("http " + code + " " + task.url);
            }
            // The Content-Length of a 206 is the remaining bytes, so fileSize is start plus
            // length; e.g. start 5,000 and length 15,000 give 20,000. An unknown length (-1)
            // leaves fileSize at -1.
            long length = connection.getContentLength();
            synchronized (task) {
                task.complete = false;
                task.downloadSize = start;
                task.fileSize = length < 0 ? -1 : start + length;
            }
            save(task);
            post(task, Event.START);
            long lastProgress = 0;
            // Opens the file in append mode only when resuming, so a fresh download overwrites any
            // stale file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // The stop flag is checked after each read and before the write, so a stop
                    // discards at most one buffer; try-with-resources still closes both streams on
                    // return.
                    if (finishIfStopped(task)) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    synchronized (task) {
                        task.downloadSize += len;
                    }
                    // Progress is saved and posted at most about every 300 ms of uptime, which
                    // limits database writes and main-thread messages.
                    if (SystemClock.uptimeMillis() - lastProgress > 300) {
                        lastProgress = SystemClock.uptimeMillis();
                        save(task);
                        post(task, Event.PROGRESS);
                    }
                }
            }
            // A stop requested while the last bytes arrived still wins over completion.
            if (finishIfStopped(task)) {
                return;
            }
            synchronized (task) {
                // The final size comes from the bytes actually received, replacing -1 for
                // unknown-length responses.
                task.fileSize = task.downloadSize;
                task.complete = true;
            }
            // finish persists the completed state before the final progress and success callbacks
            // are queued.
            finish(task, false);
            post(task, Event.PROGRESS);
            post(task, Event.SUCCESS);
        } catch (Exception e) {
            // Any failure, including a status other than 200 or 206, clears the downloading flag
            // and keeps the saved progress, so a later startTask resumes from the file length.
            FLogger.Ex(TAG, e);
            finish(task, false);
            post(task, Event.ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 收到停止请求时结束下载并回调 onStop
     */
    private boolean finishIfStopped(Task task) {
        // Returns true after clearing the flags and posting STOP, so the worker just returns.
        synchronized (task) {
            if (!task.stopRequested) {
                return false;
            }
        }
        finish(task, true);
        post(task, Event.STOP);
        return true;
    }

    /**
     * Clears both flags so the task can be started again, then saves; stopped only changes the log
     * wording.
     */
    private void finish(Task task, boolean stopped) {
        synchronized (task) {
            task.downloading = false;
            task.stopRequested = false;
        }
        save(task);
        FLogger.d(TAG, "download " + task.taskId + (stopped ? " stopped at " : " ended at ") + task.downloadSize + "/" + task.fileSize);
    }

    private void save(Task task) {
        ContentValues values = new ContentValues();
        synchronized (task) {
            // A deleted task is skipped; otherwise replace inserts or overwrites the row by its
            // task_id key.
            if (task.deleted) {
                return;
            }
            values.put("task_id", task.taskId);
            values.put("url", task.url);
            values.put("file_path", task.filePath);
            values.put("download_size", task.downloadSize);
            values.put("file_size", task.fileSize);
            values.put("complete", task.complete ? 1 : 0);
        }
        dbHelper.getWritableDatabase().replace(TABLE, null, values);
    }

    private enum Event {START, PROGRESS, STOP, SUCCESS, ERROR}

    private void post(final Task task, final Event event) {
        final SQLDownLoadInfo info;
        // The snapshot is taken on the calling thread, so the callback sees the sizes at the
        // moment of the event. The listener is looked up only when the message runs, so one set in
        // between still receives the event.
        synchronized (task) {
            if (task.deleted) {
                return;
            }
            info = new SQLDownLoadInfo(task.taskId, task.filePath, task.downloadSize, task.fileSize);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownLoadListener listener = listeners.get(task.taskId);
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case START:
                        listener.onStart(info);
                        break;
                    case PROGRESS:
                        // supportBreakpoint is read at delivery time, not when the event was
                        // queued.
                        listener.onProgress(info, supportBreakpoint);
                        break;
                    case STOP:
                        listener.onStop(info, supportBreakpoint);
                        break;
                    case SUCCESS:
                        listener.onSuccess(info);
                        break;
                    case ERROR:
                        listener.onError(info);
                        break;
                }
            }
        });
    }

    /**
     * Version 1 with an empty onUpgrade: the table is created once and never migrated.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "bqi_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (task_id TEXT PRIMARY KEY, url TEXT, file_path TEXT,"
                    + " download_size INTEGER, file_size INTEGER, complete INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
