/*
 * Makes maximum-priority threads named prefix-thread-0, prefix-thread-1 and so on. Each task is
 * wrapped in a StrictModeRunnable, which applies this factory's strictMode flag and sends any
 * Throwable to its handler.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String namePrefix;
    public final ThreadPoolProvider.ErrorHandler handler;
    public final boolean strictMode;
    
    /**
     * This is only read and incremented inside the synchronized newThread, so two threads never
     * get the same name.
     */
    public int threadNumber;

    public NamedThreadFactory(String namePrefix, ThreadPoolProvider.ErrorHandler handler, boolean strictMode) {
        this.namePrefix = namePrefix;
        this.handler = handler;
        this.strictMode = strictMode;
    }

    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Runnable wrapped = new StrictModeRunnable(this, runnable);
        String name = namePrefix + "-thread-" + threadNumber;
        Thread thread = new Thread(wrapped, name);
        thread.setPriority(Thread.MAX_PRIORITY);
        ++threadNumber;
        return thread;
    }
}
