/*
 * Runnable that runs a layer-1 pass through AdRequestDispatcher.runLayer. A mode-0 instance
 * reposts a mode-1 copy carrying the same references to the dispatch handler. The mode-1 copy
 * passes previousTask in the argument position where MultiNetStageOneTask passes its own built
 * object. It forwards the list, start time, timeout, deadline, request and tag unchanged.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.ArrayList;

/**
 * 多网请求阶段任务。
 * <p>
 * mode 为 0 时切到调度线程重新执行；否则以第一阶段启动请求，并把 previousTask 作为回调传入。
 * </p>
 */
public final class MultiNetStageTwoTask implements Runnable {

    public final int mode;
    public final ArrayList list;
    public final long startTime;
    public final long timeout;
    public final long deadline;
    public final AdObserverMan callback;
    public final String tag;
    /**
     * The mode-0 copy keeps this same reference, so both instances point at one stage-one task.
     */
    public final MultiNetStageOneTask previousTask;

    public MultiNetStageTwoTask(ArrayList list, long startTime, long timeout, long deadline, AdObserverMan callback, String tag, MultiNetStageOneTask previousTask, int mode) {
        this.mode = mode;
        this.list = list;
        this.startTime = startTime;
        this.timeout = timeout;
        this.deadline = deadline;
        this.callback = callback;
        this.tag = tag;
        this.previousTask = previousTask;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 切到调度线程执行
                AdRequestDispatcher.getDispatchHandler().post(new MultiNetStageTwoTask(list, startTime, timeout, deadline, callback, tag, this.previousTask, 1));
                return;
            default:
                MultiNetStageOneTask previousStageLead = this.previousTask;
                AdRequestDispatcher.runLayer(1, list, this.startTime, this.timeout, this.deadline, this.callback, tag, previousStageLead);
        }
    }
}
