/*
 * Runs a deferred action once the ad object's convertor is ready, rescheduling itself through
 * scheduleDelayed while it is not.
 */
package com.telrono.overseas.advlib.__remote__.core;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;

import java.util.concurrent.atomic.AtomicReference;

import retry.RetryCallback;

public final class RenderRetryTask implements Runnable {
    public final MultiAdObject adObject;
    public final Runnable action;
    public final int retryCount;
    public final RetryCallback callback;

    public RenderRetryTask(MultiAdObject insMultiAdObject, Runnable function0, int i, RetryCallback proxyInvokeCallback) {
        this.adObject = insMultiAdObject;
        this.action = function0;
        this.retryCount = i;
        this.callback = proxyInvokeCallback;
    }

    @Override
    public final void run() {
        // 若延迟任务引用仍指向自身，则将其清除
        AtomicReference atomicReference = this.adObject.delayedTask;
        // Clears delayedTask only while it still holds this task. If another task has replaced it,
        // the loop exits and leaves that task in place.
        while (!atomicReference.compareAndSet(this, null)) {
            if (atomicReference.get() != this) break;
        }
        if (this.adObject.destroyed) {
            return;
        }
        // 转换器尚未就绪时重新排队，最多重试 10 次
        BaseAdConvertor adConvertor = this.adObject.adConvertor;
        if (adConvertor == null || !adConvertor.isPreloadEnabled()) {
            // Counts up from the given retryCount. Starting at 0, runs 0 through 8 reschedule; on
            // the run with count 9, i reaches 10 and it posts to the main thread instead.
            int i = this.retryCount + 1;
            if (i < 10) {
                // 还有重试空间，继续排队
                this.adObject.scheduleDelayed(this.action, this.callback, i);
            } else {
                ThreadHelper.runOnMainThread(new D_2(this, 4));
            }
            return;
        }
        // The snapshot is cleared before the action runs, and the destroyed flag is checked once
        // more just before it runs.
        this.adObject.fallbackSnapshot = null;
        if (!this.adObject.destroyed) {
            this.action.run();
        }
    }
}
