/*
 * Stand-in for the com.brilano.sdk mediation host (not served): only the members this program calls.
 */
package com.brilano.sdk.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;

/** A splash placement. Without the host network a load fails at once. */
public class ATSplashAd {
    public final Context context;
    public final String placementId;
    public final ATSplashAdListener listener;
    public final long timeout;
    public ATAdRevenueListener revenueListener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, long timeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        if (listener instanceof ATSplashAdEZListener) {
            ((ATSplashAdEZListener) listener).onNoAdError(new AdError("4001", "no network"));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, null);
    }

    public void show(Activity activity, ViewGroup container, Object skipInfo, ATShowConfig config) {
    }
}
