/*
 * When run, shows an interaction ad through the ad object's converter, routes close events back to
 * this task's listener via AdCloseForwarder, and then reports the bidding win.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;

public final class InteractionShowTask implements Runnable {

    public final MultiAdObject adObject;
    public final Activity activity;
    public final AdRequestParam.ADInteractionListener listener;


    public InteractionShowTask(MultiAdObject adObject, Activity activity, AdRequestParam.ADInteractionListener listener) {
        this.adObject = adObject;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public final void run() {
        // A destroyed ad object skips both the show and the bidding-win report.
        if (adObject.destroyed) {
            return;
        }
        AdxLogger.info("MultiAdObject", adObject.adConvertor.getTag() + " showInteractionAd");
        adObject.adConvertor.showInteractionAd(activity, listener, new AdCloseForwarder(this));
        adObject.reportBiddingWin();
    }
}
