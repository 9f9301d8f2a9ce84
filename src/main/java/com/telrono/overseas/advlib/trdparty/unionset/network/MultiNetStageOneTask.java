/*
 * Runnable that runs a layer-2 pass through AdRequestDispatcher.runLayer. A mode-0 instance
 * reposts a mode-1 copy carrying the same references. The mode-1 copy builds an object from the
 * request, the timeout and the constant 1. It passes that object to runLayer together with the
 * list, start time, timeout, deadline, request and tag.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.ArrayList;

/**
 * 多网请求阶段任务。
 * <p>
 * mode 为 0 时切到调度线程重新执行；否则以第二阶段启动请求。
 * </p>
 */
public final class MultiNetStageOneTask implements Runnable {

    /**
     * 0 means repost to the dispatch handler, and any other value runs the layer.
     */
    public final int mode;
    public final ArrayList list;
    public final long startTime;
    public final long timeout;
    public final long deadline;
    public final AdObserverMan callback;
    public final String tag;

    public MultiNetStageOneTask(ArrayList list, long startTime, long timeout, long deadline, AdObserverMan callback, String tag, int mode) {
        this.mode = mode;
        this.list = list;
        this.startTime = startTime;
        this.timeout = timeout;
        this.deadline = deadline;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 切到调度线程执行
                AdRequestDispatcher.getDispatchHandler().post(new MultiNetStageOneTask(list, startTime, this.timeout, this.deadline, this.callback, this.tag, 1));
                return;
            default:
                com.selnodex.internal.utils.a_2 singleCallback = new com.selnodex.internal.utils.a_2(this.callback, this.timeout, 1);
                AdRequestDispatcher.runLayer(2, list, this.startTime, this.timeout, this.deadline, this.callback, tag, singleCallback);
                return;
        }
    }
}
