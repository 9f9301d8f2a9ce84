package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

public class TaskUtils {

    /**
     * Base of the SDK's posted and queued tasks: subclasses put their work in Run(). A throwable
     * from Run() is reported and does not reach the thread or looper that ran the task.
     */
    public static abstract class AsyncTask2 implements Runnable {

        public abstract void Run();

        @Override
        public final void run() {
            try {
                Run();
            } catch (Throwable th) {
                BugReporter.reportError(this, "exp_async_task", th);
            }
        }
    }
}
