package com.drarefen.base.common.utils.misc;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 停机时间判断. notice.json 的 start_time / end_time 格式为 "yyyy-MM-dd HH:mm:ss",
 * 按北京时间 (GMT+8) 解析, 例如 {"start_time":"2024-05-01 02:00:00","end_time":"2024-05-01 06:00:00","content":"..."}
 */
public class TimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间在 [start, end] 之内时返回 true; 时间为空或格式不对时返回 false
     */
    public static boolean checkDownTime(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            long now = new Date().getTime();
            return now >= format.parse(start).getTime() && now <= format.parse(end).getTime();
        } catch (ParseException e) {
            FLogger.Ex("bqi_sdk", e);
            return false;
        }
    }
}
