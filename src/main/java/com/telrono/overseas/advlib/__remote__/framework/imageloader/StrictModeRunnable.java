/*
 * Runs a pool task for NamedThreadFactory. When the factory's strictMode is set, it first applies
 * a thread policy that kills the process on any network access from this thread. Any Throwable
 * from the task goes to the factory's handler instead of ending the thread with an uncaught
 * exception.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.os.StrictMode;

public final class StrictModeRunnable implements Runnable {

    public final NamedThreadFactory factory;
    public final Runnable task;

    public StrictModeRunnable(NamedThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.task = runnable;
    }

    @Override
    public final void run() {
        try {
            if (factory.strictMode) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
            }
            task.run();
        } catch (Throwable t) {
            factory.handler.handle(t);
        }
    }
}
