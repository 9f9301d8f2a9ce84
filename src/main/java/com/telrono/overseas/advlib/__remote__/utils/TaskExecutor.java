/*
 * Exposes execute, submit and shutdown on a static thread pool created once at class load.
 * getInstance returns an instance held by InstallCompleteObserver, but every instance delegates to
 * the same static pool.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import holders.InstallCompleteObserver;
import threads.ThreadPools;

public final class TaskExecutor {
    public static final ThreadPoolExecutor executor;

    static {
        executor = ThreadPools.newThreadPool(2, 2, "CpcThreadPool", true);
    }

    public static TaskExecutor getInstance() {
        return InstallCompleteObserver.taskExecutor;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public void shutdown() {
        // shutdownNow acts on the shared static pool, so it stops the pool for every TaskExecutor
        // instance, not just this one.
        executor.shutdownNow();
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
