/*
 * Turns visible-seconds ticks into refresh requests. After every refreshIntervalSec counted ticks,
 * and only while no request is in flight, it rebuilds the original request with a
 * RefreshAdLoadListener and dispatches it. The counter and the in-flight flag live on the shared
 * AdRefresher.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

public final class RefreshTickListener implements RefreshTimer.TickCallback {

    public final AdRefresher refresher;

    public RefreshTickListener(AdRefresher ref0)
    {
        refresher = ref0;
    }

    // Requests a new ad every refreshIntervalSec visible ticks, unless a request is still running.
    @Override
    public final void onTick(int i)
    {
        if(!refresher.refreshing)
        {
            refresher.refreshCount++;
            // Since refreshCount returns to 0 after each request, this is true on exactly the
            // intervalth tick. With an interval of 30, ticks 1 to 29 only count and tick 30 sends
            // the request.
            if(refresher.refreshCount % refresher.refreshIntervalSec == 0)
            {
                refresher.refreshing = true;
                AdRequestParam adRequest = refresher.adRequest;
                // Copies slot, type, count, container, context, reward listener, sizes and extras
                // from the original request. Only the load listener is swapped, so the result is
                // handled by the refresh path rather than the first caller.
                AdRequestParam request = (new AdRequestParam.Builder()).adslotID(adRequest.getAdslotID()).adType(adRequest.getAdType()).adCount(adRequest.getAdCount()).adLoadListener(new RefreshAdLoadListener(refresher)).adViewContainer(adRequest.getAdViewContainer()).setCtx(adRequest.getCtx()).adRewardVideoListener(adRequest.getAdRewardVideoListener()).bannerSize(adRequest.getBannerWidth(), adRequest.getBannerHeight()).expectedPicSize(adRequest.getExpectedPicWidth(), adRequest.getExpectedPicHeight()).extraBundle(adRequest.getExtraBundle()).build();
                AdRequestDispatcher.requestAd(request);
                refresher.refreshCount = 0;
                AdxLogger.debug("AdRefreshHelper", new StringBuilder("refreshAdIfNeed --->> time = ").append(i).append(" ; intervalTime = ").append(refresher.refreshCount).toString(), new Object[0]);
            }
        }
    }
}
