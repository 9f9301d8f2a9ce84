/*
 * Ends an ad request from one dispatcher result. If the response and its payload are both
 * non-null, that response alone is reported as loaded, with the stored start time and the
 * request's param and extras. Otherwise the request is reported as having no more ads.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import java.util.Arrays;

/**
 * 单次响应回调。
 * <p>
 * 有结果时以该结果结束请求，否则以空结果结束请求。
 * </p>
 */
public final class SingleResponseCallback implements AdRequestDispatcher.Callback {

    public final AdObserverMan request;
    public final long startTime;

    public SingleResponseCallback(AdObserverMan request, long startTime) {
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public final void callback(AdRequestState response) {
        long startTime = this.startTime;
        AdObserverMan request = this.request;
        if (response != null && response.getPayload() != null) {
            AdRequestDispatcher.notifyAdLoaded(request.getRequestParam(), Arrays.asList(response), startTime, request.getAdExtras());
        } else {
            AdRequestDispatcher.reportNoMoreAds(request, startTime);
        }
    }
}
