/*
 * Runnable that starts the second phase of a multi-network request after the priority phase
 * returned nothing. It resets the request for the number of pending states, sets phase index 1,
 * and replays cached ads for cache-auction requests. It then adds next as a callback and arms the
 * timeout. Finally it either runs and clears the pending states or fires the callbacks at once.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.ArrayList;

/**
 * 开始第二阶段请求。
 * <p>
 * 优先请求没有结果时由 {@link MultiNetPriorityCallback} 投递，
 * 重置请求状态并设置剩余超时；有待请求项时释放它们，否则直接触发回调。
 * </p>
 */
public final class MultiNetDelayedFinishTask implements Runnable {

    public final MultiNetPriorityCallback owner;
    public final MultiNetPriorityCallback next;
    /**
     * MultiNetPriorityCallback passes the remaining time here rather than a start time, so
     * scheduleTimeout receives that remaining duration.
     */
    public final long startTime;
    public final boolean finish;

    public MultiNetDelayedFinishTask(MultiNetPriorityCallback owner, MultiNetPriorityCallback next, long startTime, boolean finish) {
        this.owner = owner;
        this.next = next;
        this.startTime = startTime;
        this.finish = finish;
    }

    @Override
    public final void run() {
        MultiNetPriorityCallback owner = this.owner;
        AdObserverMan request = owner.request;
        ArrayList requestStates = owner.pending;
        request.resetForNextPhase(requestStates.size());
        request.setPhaseIndex(1);
        if (request instanceof CacheAuctionObserverMan) {
            ((CacheAuctionObserverMan) request).replayCachedAds();
        }
        request.addCallback(this.next);
        request.scheduleTimeout(this.startTime);
        if (this.finish) {
            AdRequestDispatcher.executeRequests(requestStates);
            requestStates.clear();
        }
        else {
            request.fireCallbacks();
        }
    }
}
