/*
 * Holds the shared single-thread pool and a SerialExecutor that feeds it one task at a time;
 * execute goes through the serial queue.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.DefaultThreadFactory;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    public final static ExecutorService SINGLE_THREAD_POOL;

    /**
     * Created before the static block assigns SINGLE_THREAD_POOL, which works since
     * SerialExecutor's constructor doesn't use the pool.
     */
    public final static Executor SERIAL_EXECUTOR = new SerialExecutor();


    public static void execute(Runnable runnable) {
        SERIAL_EXECUTOR.execute(runnable);
    }

    static {
        AdxLogger.info("ThreadPoolFactory", "newSingleThreadExecutor - QueueSinglePool");
        SINGLE_THREAD_POOL = Executors.newSingleThreadExecutor(
                new DefaultThreadFactory(AppContextUtils.buildSdkTag("QueueSinglePool"))
        );
    }


    /**
     * SerialTaskWrapper sleeps for delayMillis before running it; SINGLE_THREAD_POOL on its own
     * does not read the delay.
     */
    public static abstract class DelayedRunnable implements Runnable {
        public final long delayMillis;
        public DelayedRunnable(long delayMillis) {
            this.delayMillis = delayMillis;
        }
    }

}
