/*
 * Lazily created singleton that installs itself as the default uncaught-exception handler. It
 * writes each crash's stack trace to a timestamped file, then passes the crash to the previous
 * handler. init must run first, since saving and tryReportLog both need the context. tryReportLog
 * uploads each saved file on a new thread and deletes it only when the reply's code is 0.
 */
package com.drarefen.base.common.utils;

import android.app.Application;
import android.content.Context;

import com.drarefen.base.common.api.CommonApiUtil;
import com.drarefen.base.common.api.CommonApis;
import com.drarefen.base.common.utils.misc.FLogger;
import com.drarefen.base.shell.module.ICommonInterface;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * 崩溃日志: 未捕获的异常写入 files/bqi_crash/, 下次初始化时上报服务器, 上报成功后删除
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static volatile CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
        // The identity check keeps a repeated init from recording this handler as its own
        // predecessor, which would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private File getCrashDir() {
        File dir = new File(context.getFilesDir(), "bqi_crash");
        dir.mkdirs();
        return dir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The stack trace is rendered into memory first, so the file write is a single call; if
        // writing fails, the crash is still forwarded.
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        long time = System.currentTimeMillis();
        // The millisecond time in the name keeps crash files distinct unless two crashes fall in
        // the same millisecond.
        try (FileWriter out = new FileWriter(new File(getCrashDir(), "crash_" + time + ".log"))) {
            out.write("time:" + time + "\nthread:" + thread.getName() + "\n" + writer);
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
        }
        // If no earlier handler was recorded, nothing else runs after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 在子线程上报保存的崩溃日志
     */
    public void tryReportLog(final ICommonInterface module) {
        if (context == null || module == null) {
            return;
        }
        // The file list is taken once, on the calling thread; files written later are sent on a
        // later call.
        final File[] logs = getCrashDir().listFiles();
        if (logs == null || logs.length == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File log : logs) {
                    try (Scanner scanner = new Scanner(log, "UTF-8")) {
                        Map<String, String> params = new HashMap<>();
                        // The \A delimiter makes next() return the whole file as one token; an
                        // empty file sends "".
                        params.put("error_log", scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
                        params.put("file_name", log.getName());
                        String result = CommonApiUtil.postNafDataApi(module, CommonApis.BASIC_URL_ERRORAPI, params);
                        // A null reply, a non-JSON body or a missing code keeps the file for the
                        // next attempt. Each file is tried on its own, so one failure does not
                        // stop the rest.
                        if (result != null && new JSONObject(result).optInt("code", -1) == 0) {
                            log.delete();
                        }
                    } catch (Exception e) {
                        FLogger.Ex("bqi_sdk", e);
                    }
                }
            }
        }).start();
    }
}
