package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads of the video cache proxy, named by kind: 2 serves proxy clients, 3 preloads.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;
    public final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = (kind == 2 ? "BelriVex-Worker-" : "BelriVex-Preload-") + count.incrementAndGet();
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
