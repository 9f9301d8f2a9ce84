/*
 * Runs tasks one at a time in submission order on the shared single-thread pool; each is wrapped
 * in SerialTaskWrapper, which calls runNext when it finishes.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> pending;

    /**
     * Null means nothing is in flight, so execute starts the queue itself.
     */
    public Runnable active;

    public SerialExecutor() {
        this.pending = new ArrayDeque();
    }

    public final synchronized void runNext() {
        this.active = (Runnable) this.pending.poll();
        if (this.active != null) {
            ThreadPools.SINGLE_THREAD_POOL.execute(this.active);
        }

    }

    @Override
    public final synchronized void execute(Runnable task) {
        this.pending.offer(new SerialTaskWrapper(this, task));
        if (this.active == null) {
            this.runNext();
        }
    }
}
