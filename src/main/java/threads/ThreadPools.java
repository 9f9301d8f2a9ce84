package threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools whose threads are named after the pool ("name-1", "name-2", ...).
 */
public final class ThreadPools {

    /**
     * A pool of coreSize threads with an unbounded queue; daemon threads do not keep the process
     * alive.
     */
    public static ThreadPoolExecutor newThreadPool(int coreSize, int maxSize, String name, boolean daemon) {
        return new ThreadPoolExecutor(coreSize, maxSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), namedFactory(name, daemon));
    }

    /**
     * A pool that grows as needed and lets threads idle for 60 s go.
     */
    public static ExecutorService newExecutor(String name) {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), namedFactory(name, false));
    }

    static ThreadFactory namedFactory(final String name, final boolean daemon) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
