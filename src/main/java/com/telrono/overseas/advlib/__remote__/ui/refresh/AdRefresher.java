/*
 * Sets up automatic refresh for an ad view. wrapWithRefresh reads the slot's auto-refresh time
 * and, when it is positive, wraps the view in a RefreshMonitorView whose ticks go to a
 * RefreshTickListener. One refresher object is the state shared by one refresh cycle: the tick
 * listener reads its interval and counter and sets refreshing, and RefreshAdLoadListener binds
 * each new ad into container and clears refreshing.
 */
package com.telrono.overseas.advlib.__remote__.ui.refresh;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

public class AdRefresher
{

    /**
     * Number of counted one-second ticks between refresh requests; it stays 0 until
     * wrapWithRefresh runs.
     */
    public int refreshIntervalSec;
    /**
     * Counted ticks since the last refresh request; RefreshTickListener resets it to 0 after each
     * request.
     */
    public int refreshCount = 0;
    /**
     * True from the moment a refresh request is sent until its load or failure callback runs;
     * ticks in that span are not counted.
     */
    public boolean refreshing = false;
    public final ViewGroup container;
    public final AdRequestParam adRequest;
    public final IMultiAdObject.ADEventListener eventListener;
    public final IMultiAdObject.ADStateListener stateListener;

    public AdRefresher(ViewGroup container, AdRequestParam adRequest, IMultiAdObject.ADEventListener eventListener, IMultiAdObject.ADStateListener stateListener1)
    {
        this.container = container;
        this.adRequest = adRequest;
        this.eventListener = eventListener;
        this.stateListener = stateListener1;
    }

    /**
     * Returns the view the caller should attach in place of group: the wrapper when refresh is on,
     * otherwise group itself. Group is also returned unchanged, even if it is null, when any of
     * the three references is null.
     */
    public ViewGroup wrapWithRefresh(ViewGroup group)
    {
        ViewGroup realContainer = group;
        if(adRequest != null && container != null && group != null)
        {
            int i = BiddingConfigManager.getInstance().getAutoRefreshTime(adRequest.getAdslotID());
            refreshIntervalSec = i;
            AdxLogger.debug("AdRefreshHelper", (new StringBuilder()).append("autoRefreshTime --->>  ").append(this.refreshIntervalSec).toString(), new Object[0]);
            // An interval of 0 or less turns refresh off, and no tick listener is installed. This
            // keeps RefreshTickListener from ever taking a modulo by zero.
            if(i>0)
            {
                RefreshMonitorView monitorView = new RefreshMonitorView(container.getContext(), group);
                realContainer = monitorView;
                monitorView.setCallback(new RefreshTickListener(this));
            }
        }
        return realContainer;
    }

}
