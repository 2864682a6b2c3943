/*
 * Collects hardware details as text: installed sensors, CPU info read from the proc file with a
 * one-line name derived from it, and whether an su binary is present. Read errors are logged and
 * yield empty text.
 */
package com.drarefen.base.common.utils.misc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * 设备信息: 传感器, CPU, root
 */
public class DevicesUtils {

    public static String getSensorInfo(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        StringBuilder sb = new StringBuilder();
        if (sm != null) {
            List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : sensors) {
                // One line per sensor as "name (vendor)"; no sensor service gives an empty string.
                sb.append(sensor.getName()).append(" (").append(sensor.getVendor()).append(")\n");
            }
        }
        return sb.toString();
    }

    public static boolean hasLightSensorManager(Context context) {
        if (context == null) {
            return false;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A null context or a missing sensor service both give false.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    /**
     * /proc/cpuinfo 的全部内容, 读不到时为空
     */
    public static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (Exception e) {
            FLogger.Ex("bqi_sdk", e);
        }
        return sb.toString();
    }

    /**
     * cpuinfo 中的 Hardware 或 model name 行, 没有时用 Build.HARDWARE
     */
    public static String getSimpleCpuInfo() {
        // The first line starting with either key wins; e.g. "model name\t: Sample CPU" gives
        // "Sample CPU". An unreadable file splits into one empty line, so Build.HARDWARE is used.
        for (String line : readCpuInfo().split("\n")) {
            if (line.startsWith("Hardware") || line.startsWith("model name")) {
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return Build.HARDWARE;
    }

    public static boolean isSu() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            // Only existence is checked, and the first path found returns true.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
