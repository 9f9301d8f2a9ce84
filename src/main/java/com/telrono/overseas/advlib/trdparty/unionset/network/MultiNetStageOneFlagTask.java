/*
 * Runnable that runs a layer-2 pass through AdRequestDispatcher.runSpeedLayer. A mode-0 instance
 * only reposts a mode-1 copy of itself, with the same references, to the dispatch handler. The
 * mode-1 copy builds an object from flag, callback and timeout. It passes that object to
 * runSpeedLayer along with the list, start time, timeout, deadline, request, tag and flag.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.applovin.impl.B_2;

import java.util.ArrayList;

/**
 * 带标志参数的多网请求阶段任务。
 * <p>
 * mode 为 0 时切到调度线程重新执行；否则以第二阶段启动请求，并传入 flag。
 * </p>
 */
public final class MultiNetStageOneFlagTask implements Runnable {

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
    public final boolean flag;

    public MultiNetStageOneFlagTask(ArrayList list, long startTime, long timeout, long deadline, AdObserverMan callback, String tag, boolean flag, int mode) {
        this.mode = mode;
        this.list = list;
        this.startTime = startTime;
        this.timeout = timeout;
        this.deadline = deadline;
        this.callback = callback;
        this.tag = tag;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 切到调度线程执行
                AdRequestDispatcher.getDispatchHandler().post(new MultiNetStageOneFlagTask(list, startTime, this.timeout, this.deadline, this.callback, this.tag, this.flag, 1));
                return;
            default:
                B_2 singleCallback = new B_2(this.flag, this.callback, this.timeout);
                AdRequestDispatcher.runSpeedLayer(2, list, this.startTime, this.timeout, this.deadline, this.callback, tag, singleCallback, flag);
                return;
        }
    }
}
