/*
 * Keeps at most one watch task per SDK name in a concurrent map, and runs a single shared
 * background runnable while any task is registered. startTask and startTimeoutTask build a
 * SdkInitWatchdog, register it with putIfAbsent and then call startWatchdog, which posts the
 * shared runnable once on the background handler. endTask completes a task through tryComplete,
 * removes it and calls stopWatchdog. stopWatchdog cancels the shared runnable only after the map
 * is empty. The lock guards creating and clearing the watchdog field, while the map handles its
 * own concurrency.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import cn.thinkingdata.analytics.D_2;

import java.util.concurrent.ConcurrentHashMap;

public class InitWatchdog {
    /**
     * Process-wide instance returned by getInstance, so every caller shares one task map and one
     * scheduler.
     */
    public static final InitWatchdog INSTANCE = new InitWatchdog();

    /**
     * Keyed by SDK name with SdkInitWatchdog values; putIfAbsent on this map is what keeps a
     * second task for a name from being registered. It is a raw type, so each read casts the
     * value.
     */
    public final ConcurrentHashMap tasks = new ConcurrentHashMap<>();
    /**
     * Makes the check-then-set on watchdog atomic in startWatchdog and stopWatchdog, so two
     * threads cannot both create or both clear a scheduler.
     */
    public final Object lock = new Object();
    /**
     * Non-null from creation in startWatchdog until stopWatchdog clears it; volatile so that reads
     * outside the lock see the latest assignment.
     */
    public volatile D_2 watchdog;

    public static InitWatchdog getInstance() {
        return INSTANCE;
    }

    public interface InitChecker {
        boolean isInitSuccess();
    }

    public interface InitCallback {
        void onInitSuccess(String sdkName);

        void onInitFailed(String sdkName);
    }

    public interface TimeoutCallback {
        void onTimeout(String sdkName);
    }

    /**
     * Prefixes a log line with a fixed bracketed tag and the SDK name, e.g. sdkName "sdkA" and msg
     * "x" give "[<tag>][sdkA] x".
     */
    public static String formatMessage(String sdkName, String msg) {
        return "[SDK\u521d\u59cb\u5316\u8f6e\u8be2][" + sdkName + "] " + msg;
    }

    /**
     * A null or empty name, or a name that already has a task, is logged and ignored without
     * replacing the existing task. Any Throwable is caught and logged, so callers never see an
     * exception.
     */
    public void startTask(String sdkName, InitChecker initChecker, InitCallback successTimeoutCallback) {
        InitChecker checker = initChecker;
        try {
            if (sdkName == null || sdkName.length() == 0) {
                AdxLogger.error("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u542f\u52a8\u5931\u8d25\uff1aSDK\u540d\u79f0\u4e3a\u7a7a");
                return;
            }
            SdkInitWatchdog task = new SdkInitWatchdog(this, sdkName, checker, successTimeoutCallback);
            // putIfAbsent returns the task already stored under the name; the newly built task is
            // then discarded, and the first caller's checker and callback stay in force.
            if (((SdkInitWatchdog) InitWatchdog.this.tasks.putIfAbsent(sdkName, task)) != null) {
                AdxLogger.warn("SdkInitWatchdog", InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u88ab\u5ffd\u7565\uff1a\u5df2\u6709\u8f6e\u8be2\u4efb\u52a1\u6b63\u5728\u8fd0\u884c"));
                return;
            }
            // Skips building the info message when logging is off.
            if (AdxLogger.isLoggable()) {
                String str = "SdkInitWatchdog";
                AdxLogger.info(str, InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u72b6\u6001\u8f6e\u8be2\uff0c\u95f4\u9694=1000ms\uff0c\u6700\u5927\u68c0\u6d4b\u6b21\u6570=20\uff0c\u5899\u949f\u8d85\u65f6=20000ms"));
            }
            // Runs after every successful registration; startWatchdog returns early if a scheduler
            // already exists.
            InitWatchdog.this.startWatchdog();
        } catch (Throwable th) {
            String message = th.getMessage();
            Object[] objArr = new Object[]{th};
            AdxLogger.error("SdkInitWatchdog", InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u72b6\u6001\u8f6e\u8be2\u5f02\u5e38\uff1a" + message), objArr);
        }
    }

    /**
     * Same flow as startTask, but the task carries only a timeout callback and no checker. Both
     * kinds share one name space, so a timeout task and a polling task for the same name cannot
     * coexist.
     */
    public void startTimeoutTask(String sdkName, TimeoutCallback timeoutCallback) {
        try {
            if (sdkName == null || sdkName.length() == 0) {
                AdxLogger.error("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u542f\u52a8\u5931\u8d25\uff1aSDK\u540d\u79f0\u4e3a\u7a7a");
                return;
            }
            SdkInitWatchdog task = new SdkInitWatchdog(this, sdkName, timeoutCallback);
            if (((SdkInitWatchdog) InitWatchdog.this.tasks.putIfAbsent(sdkName, task)) != null) {
                AdxLogger.warn("SdkInitWatchdog", InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u88ab\u5ffd\u7565\uff1a\u5df2\u6709\u8f6e\u8be2\u4efb\u52a1\u6b63\u5728\u8fd0\u884c"));
                return;
            }
            if (AdxLogger.isLoggable()) {
                String str = "SdkInitWatchdog";
                AdxLogger.info(str, InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u4ec5\u8d85\u65f6\u76d1\u6d4b\uff0c\u95f4\u9694=1000ms\uff0c\u6700\u5927\u7b49\u5f85\u6b21\u6570=20\uff0c\u5899\u949f\u8d85\u65f6=20000ms"));
            }
            InitWatchdog.this.startWatchdog();
        } catch (Throwable th) {
            String throwable = th.getMessage();
            Object[] objArr = new Object[]{th};
            AdxLogger.error("SdkInitWatchdog", InitWatchdog.formatMessage(sdkName, "\u542f\u52a8\u4ec5\u8d85\u65f6\u76d1\u6d4b\u5f02\u5e38\uff1a" + throwable), objArr);
        }
    }

    public void cancel(String sdkName) {
        // Logs the request and ends the task with no external callback, dropping the boolean
        // result.
        AdxLogger.info("SdkInitWatchdog", InitWatchdog.formatMessage(sdkName, "\u6536\u5230\u4e3b\u52a8\u53d6\u6d88\u8bf7\u6c42"));
        endTask(sdkName);
    }

    public boolean endTask(String sdkName) {
        return endTask(sdkName, null);
    }

    // returns true if this call finished the task before any other result did
    public boolean endTask(String sdkName, Runnable externalCallback) {
        // stopWatchdog is called even when no task is found, so a scheduler left over from an
        // already emptied map is cancelled.
        String str = sdkName;
        SdkInitWatchdog task = (SdkInitWatchdog) InitWatchdog.this.tasks.get(str);
        if (task == null) {
            AdxLogger.info("SdkInitWatchdog", InitWatchdog.formatMessage(str, "\u7ed3\u675f\u4efb\u52a1\u65f6\u672a\u627e\u5230\u8fd0\u884c\u4e2d\u7684\u8f6e\u8be2\uff0c\u53ef\u80fd\u5df2\u7ecf\u6210\u529f\u3001\u5931\u8d25\u6216\u8d85\u65f6"));
            InitWatchdog.this.stopWatchdog();
            return false;
        }
        boolean completed = task.tryComplete(externalCallback);

        // The two-argument remove deletes the entry only if it still maps to this same task, so a
        // new task registered under the name after the get survives.
        InitWatchdog.this.tasks.remove(str, task);
        if (completed) {
            AdxLogger.info("SdkInitWatchdog", InitWatchdog.formatMessage(str, "\u5916\u90e8\u7ed3\u679c\u62a2\u5148\u5b8c\u6210\uff0c\u8f6e\u8be2\u4efb\u52a1\u5df2\u7ed3\u675f"));
        } else {
            AdxLogger.info("SdkInitWatchdog", InitWatchdog.formatMessage(str, "\u7ed3\u675f\u8bf7\u6c42\u672a\u751f\u6548\uff1a\u4efb\u52a1\u5df2\u88ab\u5176\u4ed6\u7ed3\u679c\u5b8c\u6210"));
        }
        // Placed after the removal so that the emptiness check in stopWatchdog no longer counts
        // this task.
        InitWatchdog.this.stopWatchdog();
        return completed;
    }

    /**
     * A missing entry counts as done, which covers names never started as well as tasks already
     * removed; otherwise the task's completed flag decides.
     */
    public boolean isDone(String sdkName) {
        SdkInitWatchdog task = (SdkInitWatchdog) InitWatchdog.this.tasks.get(sdkName);
        return task == null || task.completed.get();
    }

    /**
     * Repeated calls post the runnable only once, because the null check happens under the lock.
     * An empty map means there is nothing to watch, so no scheduler is created.
     */
    public final void startWatchdog() {
        synchronized (this.lock) {
            if (this.watchdog != null || this.tasks.isEmpty()) {
                return;
            }
            this.watchdog = new D_2(this, 22);
            AdxLogger.info("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u5168\u5c40\u4e32\u884c\u8f6e\u8be2\u8c03\u5ea6\u5668\u542f\u52a8");
            D_2 watchdogTask = this.watchdog;
            if (watchdogTask != null && !this.tasks.isEmpty()) {
                // The first run is posted 1000 ms after creation rather than immediately.
                ThreadHelper.getBackgroundHandler().postDelayed(watchdogTask, 1000L);
            }
        }
    }

    /**
     * Leaves the scheduler running while any task remains. Setting watchdog back to null lets a
     * later startWatchdog create and post a fresh one.
     */
    public final void stopWatchdog() {
        D_2 runningWatchdog = null;
        synchronized (this.lock) {
            if (this.tasks.isEmpty()) {
                if (this.watchdog != null) {
                    runningWatchdog = this.watchdog;
                    this.watchdog = null;
                }
                if (runningWatchdog != null) {
                    // Drops any pending post of this runnable from the background handler's queue.
                    ThreadHelper.getBackgroundHandler().removeCallbacks(runningWatchdog);
                    AdxLogger.info("SdkInitWatchdog", "[SDK\u521d\u59cb\u5316\u8f6e\u8be2] \u6240\u6709\u4efb\u52a1\u5df2\u7ed3\u675f\uff0c\u5168\u5c40\u8f6e\u8be2\u8c03\u5ea6\u5668\u505c\u6b62");
                }
            }
        }
    }
}
