/*
 * Tracks one tagged SDK initialisation wait held in InitWatchdog.tasks, with a deadline 20000 ms
 * after construction. onTimeout needs a nowMs taken from the same elapsedRealtime clock. Past the
 * deadline, the first caller to win tryComplete runs notifyTimeout while holding the lock. Only
 * that winner then removes this entry from owner.tasks and calls owner.stopWatchdog. Any other
 * party that calls tryComplete first makes every later timeout a no-op.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 初始化看门狗任务：使用 {@link SystemClock#elapsedRealtime()} 计时，超过截止时间后触发超时并从 {@link InitWatchdog} 中移除。
 */
public final class SdkInitWatchdog {

    /** 单调时钟开始时间（毫秒） */
    public final long startTime;
    /** 单调时钟截止沿（毫秒），超过则触发超时 */
    public final long deadline;
    /**
     * Only read in this class, to report the number of completed queries in the timeout log.
     */
    public final AtomicInteger queryCount = new AtomicInteger(0);
    /** 完成标志：通过 CAS 竞争，只有首个调用者执行完成动作 */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Holding this lock while the completion action runs means a losing tryComplete caller returns
     * false only after the winner's action has finished.
     */
    public final Object lock = new Object();
    public final String tag;
    public final InitWatchdog.InitChecker callback;
    public final InitWatchdog.InitCallback listener;
    public final InitWatchdog.TimeoutCallback listener2;
    public final InitWatchdog owner;

    public SdkInitWatchdog(InitWatchdog owner, String tag, InitWatchdog.InitChecker callback, InitWatchdog.InitCallback listener) {
        this.owner = owner;
        this.tag = tag;
        this.callback = callback;
        this.listener = listener;
        this.listener2 = null;
        this.startTime = SystemClock.elapsedRealtime();
        // Example: startTime 1000 gives deadline 21000. onTimeout(20999) does nothing, while
        // onTimeout(21000) fires.
        this.deadline = startTime + 20000L;
    }

    public SdkInitWatchdog(InitWatchdog owner, String tag, InitWatchdog.TimeoutCallback listener) {
        this.owner = owner;
        this.tag = tag;
        this.callback = null;
        this.listener = null;
        this.listener2 = listener;
        this.startTime = SystemClock.elapsedRealtime();
        this.deadline = startTime + 20000L;
    }

    /**
     * {@code compareAndSet(false, true)} 确保只有首次调用者执行业务闭包。
     */
    public final boolean tryComplete(Runnable onComplete) {
        synchronized (lock) {
            if (!completed.compareAndSet(false, true)) {
                return false;
            }
            if (onComplete != null) {
                try {
                    // An exception thrown by the action is logged but still leaves completed true
                    // and returns true, so the action is never retried.
                    onComplete.run();
                } catch (Throwable t) {
                    AdxLogger.error("SdkInitWatchdog", InitWatchdog.formatMessage(tag, "完成结果预占操作异常"), t);
                }
            }
            return true;
        }
    }

    public final void onTimeout(long nowMs) {
        // A lock-free early exit. The real race between callers is settled inside tryComplete.
        if (completed.get() || nowMs < deadline) {
            return;
        }
        if (!tryComplete(() -> {
            notifyTimeout(callback, listener, listener2, tag);
        })) {
            return;
        }
        // The two-argument remove deletes the entry only while tag still maps to this instance, so
        // a newer watchdog registered under the same tag stays in place.
        owner.tasks.remove(tag, this);
        owner.stopWatchdog();
        if (AdxLogger.isLoggable()) {
            AdxLogger.error("SdkInitWatchdog",
                    InitWatchdog.formatMessage(tag,
                            "达到墙钟超时，实际等待=" + Math.max(0L, nowMs - startTime) + "ms，已完成查询次数=" + queryCount.get()));
        }
    }

    /**
     * Only one callback fires: a polled task (with a checker) reports the failed init to its
     * InitCallback, then InitCallback alone, then TimeoutCallback.
     */
    private static void notifyTimeout(InitWatchdog.InitChecker callback, InitWatchdog.InitCallback listener, InitWatchdog.TimeoutCallback listener2, String tag) {
        if (callback != null) {
            if (listener != null) listener.onInitFailed(tag);
            return;
        }
        if (listener != null) {
            listener.onInitFailed(tag);
            return;
        }
        if (listener2 != null) {
            listener2.onTimeout(tag);
            return;
        }
        // Reached when the timeout-only constructor was given a null TimeoutCallback.
        AdxLogger.error("SdkInitWatchdog", InitWatchdog.formatMessage(tag, "超时回调参数缺失，已跳过回调"));
    }
}
