/*
 * Three separate emulator heuristics based on fixed file paths and the device ABI list; nothing
 * here combines them. pingQemu returns a count from 0 to 5, while the other two stop at the first
 * match.
 */
package com.drarefen.base.common.utils;

import android.os.Build;

import java.io.File;

/**
 * 模拟器检测
 */
public class EmulatorCheck {

    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"};

    private static final String[] EMULATOR_BINS = {"/system/bin/androVM-prop", "/system/bin/microvirt-prop", "/system/bin/nox-prop",
            "/system/bin/ttVM-prop", "/system/bin/droid4x-prop", "/system/bin/microvirtd"};

    /**
     * qemu 特征文件的个数
     */
    public static int pingQemu() {
        int count = 0;
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                count++;
            }
        }
        return count;
    }

    public static boolean checkX86() {
        for (String abi : Build.SUPPORTED_ABIS) {
            // Any x86 entry counts, including x86_64, so a device that lists x86 alongside ARM
            // returns true.
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkStaticBin() {
        for (String path : EMULATOR_BINS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
