/*
 * Double-checked lazy singleton that owns one Handler bound to the main looper, so everything
 * posted through getHandler runs on the main thread. The volatile instance lets the double check
 * publish a fully built object.
 */
package com.drarefen.base.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程消息: 提供一个绑定主线程 Looper 的 Handler (心跳等延时任务)
 */
public class MessageManager {
    private static volatile MessageManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
