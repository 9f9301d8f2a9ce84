/*
 * Hands a stored result to a BackgroundTask. Run passes the result captured at construction to
 * task.onPostResult, on whatever thread TaskUtils executes this AsyncTask2.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;

public final class PostResultRunnable extends TaskUtils.AsyncTask2 {

    public final ThreadHelper.BackgroundTask task;

    public final Object result;

    public PostResultRunnable(ThreadHelper.BackgroundTask backgroundTask, Object obj) {
        this.task = backgroundTask;
        this.result = obj;
    }

    @Override
    public final void Run() {
        this.task.onPostResult(this.result);
    }
}
