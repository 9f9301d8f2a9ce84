/*
 * Gives access to the main-thread Handler and to one background HandlerThread started on first
 * use. Helpers post work to either, or run it inline when already on the main thread or already
 * off it. BackgroundTask runs asyncRun on the thread that calls Run and hands the result to the
 * main handler.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;

public class ThreadHelper {

    public static Handler backgroundHandler = null;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HandlerThread backgroundThread = new HandlerThread("CPC_BUSINESS_HANDLER");


    public static Handler getBackgroundHandler() {
        // The background thread is started only once, under the class lock; getLooper blocks until
        // its looper is ready.
        if (backgroundHandler == null) {
            synchronized (ThreadHelper.class) {
                if (backgroundHandler == null) {
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }


    public static void post2(Runnable r) {
        getBackgroundHandler().post(r);
    }

    public static void postDelayed2(Runnable r, long delay) {
        getBackgroundHandler().postDelayed(r, delay);
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread r runs at once, before this returns; elsewhere it is queued and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    public static void runOnBackgroundThread(Runnable r) {
        // Any non-main thread runs r inline, not only the background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post2(r);
        } else {
            r.run();
        }
    }


    public static abstract class BackgroundTask<T> extends TaskUtils.AsyncTask2 {

        public abstract T asyncRun();

        public void onPostResult(T result) {
        }


        @Override
        public final void Run() {
            final T asyncRunResult = asyncRun();
            // Posts a PostResultRunnable carrying this task and the result to the main thread.
            mainHandler.post(new PostResultRunnable(this, asyncRunResult));
        }
    }
}
