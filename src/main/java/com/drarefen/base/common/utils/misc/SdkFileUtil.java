/*
 * Appends one timestamped line per call to a trace file, opening and closing it each time. write
 * is synchronized on the single instance, so concurrent lines do not interleave.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接入调试用: 把 sdk 接口的调用顺序写入应用外部文件目录下的 bqi_sdk_trace.txt
 */
public class SdkFileUtil {
    private static volatile SdkFileUtil instance;

    public static SdkFileUtil getInstence() {
        if (instance == null) {
            synchronized (SdkFileUtil.class) {
                if (instance == null) {
                    instance = new SdkFileUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void write(String line, Context context) {
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        // External storage may be unavailable, in which case the internal files directory is used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // true opens the file in append mode, so earlier lines are kept.
        try (FileWriter writer = new FileWriter(new File(dir, "bqi_sdk_trace.txt"), true)) {
            writer.write(time + "  " + line + "\n");
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
        }
    }
}
