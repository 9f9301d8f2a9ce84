package executors;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * One single-thread executor per name, created on first use and kept for the process.
 */
public final class ThreadPools {
    public static final ConcurrentHashMap<String, ExecutorService> executors = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor(String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            ExecutorService created = threads.ThreadPools.newThreadPool(1, 1, name, true);
            executor = executors.putIfAbsent(name, created);
            if (executor == null) {
                executor = created;
            } else {
                created.shutdown();
            }
        }
        return executor;
    }
}
