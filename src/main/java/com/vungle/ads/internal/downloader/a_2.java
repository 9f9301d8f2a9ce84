package com.vungle.ads.internal.downloader;

import android.content.Context;

import webviewstartup.StartupCallback;
import webviewstartup.StartupError;
import webviewstartup.StartupResult;
import webviewstartup.WebViewAsyncStarter;

/**
 * Runs one of several posted tasks, chosen by kind, on the objects X, Y and Z. Each kind casts them
 * to the types its task expects, so a caller must pair the kind with matching objects.
 *
 * <p>Kind 8 (MainActivity) starts up the WebView: X is the starter, Y the callback, Z the context.
 * Kind 4 (firestore.RetryingTaskListener: query runner, executor, completion source) is not written
 * yet, its classes being missing; any kind without a task throws.
 */
public final class a_2 implements Runnable {
    public final Object X;
    public final Object Y;
    public final Object Z;
    public final int kind;

    public a_2(Object x, Object y, Object z, int kind) {
        this.X = x;
        this.Y = y;
        this.Z = z;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 8:
                ((WebViewAsyncStarter) X).startUp((Context) Z, (StartupCallback<StartupResult, StartupError>) Y);
                break;
            default:
                throw new UnsupportedOperationException("no task of kind " + kind);
        }
    }
}
