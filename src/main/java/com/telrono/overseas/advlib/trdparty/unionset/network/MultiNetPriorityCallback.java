/*
 * Callback for the priority phase of a multi-network request. A response with a payload ends the
 * request as loaded. Otherwise the second phase is considered if pending states remain, or if a
 * cache-auction request still has slot ids. In that case it computes the time left of timeout
 * since startTime and posts a MultiNetDelayedFinishTask that uses itself as both owner and next
 * callback. When no time is left, or nothing remains to try, the request ends with no ads.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * 多网请求的优先级回调。
 * <p>
 * 优先请求有结果时直接结束整个请求；否则在还有待请求项或缓存广告位、且未超时时进入第二阶段，
 * 其余情况以空结果结束。
 * </p>
 */
public final class MultiNetPriorityCallback implements AdRequestDispatcher.Callback {

    public final String name;
    public final AdObserverMan request;
    public final long startTime;
    public final ArrayList pending;
    public final long timeout;

    public MultiNetPriorityCallback(String name, AdObserverMan request, long startTime, ArrayList pending, long timeout) {
        this.name = name;
        this.request = request;
        this.startTime = startTime;
        this.pending = pending;
        this.timeout = timeout;
    }

    @Override
    public final void callback(AdRequestState response) {
        long startTime = this.startTime;
        AdObserverMan request = this.request;
        if (response != null && response.getPayload() != null) {
            AdxLogger.debug("MultiNetUtils", format.MessageFormatter.format(this.name, ": Priority request succeeded. Finishing process."), new Object[0]);
            AdRequestDispatcher.notifyAdLoaded(request.getRequestParam(), Arrays.asList(response), startTime, request.getAdExtras());
            return;
        }
        boolean hasPending = !this.pending.isEmpty();
        boolean hasCacheSlotIds = false;
        if (request instanceof CacheAuctionObserverMan) {
            Set<String> cacheSlotIds = request.collectSlotIds();
            if (cacheSlotIds != null && !cacheSlotIds.isEmpty()) {
                hasCacheSlotIds = true;
            }
        }

        if (hasPending || hasCacheSlotIds) {
            // For example, a timeout of 3000 ms with 1200 ms elapsed gives a delay of 1800, which
            // the second phase uses as its timeout. With 3000 ms or more elapsed, the delay is 0
            // or less and the request ends.
            long delay = this.timeout - (System.currentTimeMillis() - startTime);
            if (delay > 0) {
                AdRequestDispatcher.getDispatchHandler().post(new MultiNetDelayedFinishTask(this, this, delay, hasPending));
            } else {
                AdxLogger.warn("MultiNetUtils", "超时，无法执行第二阶段");
                AdRequestDispatcher.reportNoMoreAds(request, startTime);
            }
        } else {
            AdRequestDispatcher.reportNoMoreAds(request, startTime);
        }
    }
}
