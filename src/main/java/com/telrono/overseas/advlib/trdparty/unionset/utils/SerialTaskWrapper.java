/*
 * Runs one queued task for SerialExecutor, first sleeping for a DelayedRunnable's delay, and then
 * starts the next task even if this one throws.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

public final class SerialTaskWrapper implements Runnable {

    public final SerialExecutor serialExecutor;

    public final Runnable task;

    public SerialTaskWrapper(SerialExecutor serialExecutor, Runnable task) {
        this.serialExecutor = serialExecutor;
        this.task = task;
    }

    @Override
    public final void run() {
        final SerialExecutor e = serialExecutor;
        final Runnable t = task;
        try {
            // The sleep holds the pool's only thread, so every task queued behind this one waits
            // too; an interrupted sleep is logged and the task still runs.
            if (t instanceof ThreadPools.DelayedRunnable) {
                long d = ((ThreadPools.DelayedRunnable) t).delayMillis;
                if (d > 0) {
                    try {
                        Thread.sleep(d);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            t.run();
        } finally {
            e.runNext();
        }
    }
}
