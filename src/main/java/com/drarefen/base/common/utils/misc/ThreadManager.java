/*
 * One shared cached pool: idle threads are reused and new ones are created when none is free, so
 * tasks never wait in a queue.
 */
package com.drarefen.base.common.utils.misc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台线程池: 不限线程数的缓存池
 */
public class ThreadManager {
    private static volatile ThreadManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Unlike execute, an exception thrown by the task is kept in the returned Future instead of
     * reaching the thread.
     */
    public Future<?> submit(Runnable runnable) {
        return pool.submit(runnable);
    }
}
