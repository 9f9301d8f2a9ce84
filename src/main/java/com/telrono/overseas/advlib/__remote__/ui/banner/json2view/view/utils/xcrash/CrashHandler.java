package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.xcrash;

import android.util.Log;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The default crash monitor: reports an uncaught exception as an android crash and then hands it
 * on to the handler that was in place before. A crash thrown while one is being reported is only
 * handed on; the state clears on the main thread afterwards.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static volatile CrashHandler instance;
    public Thread.UncaughtExceptionHandler previous;
    public volatile boolean handling;

    public static synchronized void install() {
        if (instance == null) {
            CrashHandler handler = new CrashHandler();
            handler.previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);
            instance = handler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!handling) {
            handling = true;
            try {
                Map<String, String> crash = new HashMap<>();
                crash.put("exception desc", String.valueOf(throwable));
                crash.put("java stacktrace", Log.getStackTraceString(throwable));
                crash.put("tname", thread.getName());
                crash.put("Crash time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
                BugReporter.reportAndroidCrash(crash);
            } catch (Throwable ignored) {
            }
            ThreadHelper.getMainHandler().post(new D_2(this, 18));
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public void clearState() {
        handling = false;
    }
}
