/*
 * Runs tasks on the main looper through one shared Handler: runOnMainThread runs the task inline
 * when already on that looper and posts it otherwise, so the caller only waits in the first case.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable,long delay) {
        MAIN_HANDLER.postDelayed(runnable,delay);
    }


    public static boolean isMainThread() {
        return MAIN_HANDLER.getLooper() == Looper.myLooper();
    }

}
