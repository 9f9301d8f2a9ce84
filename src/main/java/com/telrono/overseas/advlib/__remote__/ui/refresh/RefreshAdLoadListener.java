/*
 * Receives the result of a refresh request made by RefreshTickListener. On success it binds the
 * new ad into the refresher's container with the original event and state listeners. Both paths
 * send the state listener event 22, with status 1 and the ad's ids, or status 0 and the error
 * message. Both paths end by clearing refreshing, which lets tick counting restart.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class RefreshAdLoadListener implements AdRequestParam.ADLoadListener
{

    public final AdRefresher refresher;

    public RefreshAdLoadListener(AdRefresher ref0)
    {
        refresher = ref0;
    }

    @Override
    public final void onADLoaded(IMultiAdObject adObject)
    {
        AdxLogger.debug("AdRefreshHelper", "onADLoaded --->> ", new Object[0]);
        IMultiAdObject.ADStateListener stateListener1 = refresher.stateListener;
        if(adObject != null)
        {
            // The refreshed ad goes into the container given to AdRefresher, not into the wrapped
            // view, so the same slot on screen shows the new ad.
            adObject.bindView(refresher.container, refresher.eventListener);
            adObject.setADStateListener(stateListener1);
            // The state listener is attached to the new ad before the event, so later events from
            // this ad reach the same listener.
            if(stateListener1 != null)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 1);
                bundle.putString("requestId", adObject.getRequestId());
                bundle.putString("adSrc", adObject.getAdSrc());
                stateListener1.onAdEvent(22, bundle);
            }
        }
        // Cleared even when adObject is null. Otherwise every later tick would be skipped and
        // refresh would stop for good.
        refresher.refreshing = false;
    }

    @Override
    public final void onAdFailed(String s)
    {
        AdxLogger.debug("AdRefreshHelper", strings.KeyBuilder.concat("onADLoaded --->> ", s), new Object[0]);
        IMultiAdObject.ADStateListener stateListener1 = refresher.stateListener;
        if(stateListener1 != null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("status", 0);
            bundle.putString("errorMsg", s);
            stateListener1.onAdEvent(22, bundle);
        }
        // As on success, this re-enables counting, so a failed refresh is retried after another
        // full interval.
        refresher.refreshing = false;
    }
}
