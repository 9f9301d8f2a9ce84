package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the image loader's thread pools; a task's throwable goes to the pool's ErrorHandler.
 */
public final class ThreadPoolProvider {

    /**
     * Logs a throwable thrown by a pooled task.
     */
    public static class ErrorHandler {
        public void handle(Throwable t) {
            AdxLogger.error("ImageLoader", "task failed: " + t);
        }
    }

    public static final ErrorHandler DEFAULT_HANDLER = new ErrorHandler();

    public static ThreadPoolExecutor newExecutor(String name, int threads) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name, DEFAULT_HANDLER, false));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
