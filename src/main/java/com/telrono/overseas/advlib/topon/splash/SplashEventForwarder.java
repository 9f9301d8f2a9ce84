/*
 * Relays splash display events from the ad object to the mediation SDK's impression listener,
 * which it fetches from the adapter on each event. A show and a click pass straight through. Both
 * the countdown running out and a user skip are reported as a dismiss. Display failures are not
 * forwarded.
 */
package com.telrono.overseas.advlib.topon.splash;

import android.util.Log;

import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class SplashEventForwarder implements IMultiAdObject.SplashEventListener {
    public final AdxSplashAdapter adapter;

    public SplashEventForwarder(AdxSplashAdapter splashAdapter) {
        adapter = splashAdapter;
    }

    @Override
    public void onAdShow() {
        Log.d(adapter.logTag, "onAdShow: ");
        if (AdxSplashAdapter.impressionListenerOf(adapter) != null) {
            AdxSplashAdapter.impressionListenerOf(adapter).onSplashAdShow();
        }
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdTimeOver() {
        // Timing out and skipping both end the splash, so each is mapped to onSplashAdDismiss.
        if (AdxSplashAdapter.impressionListenerOf(adapter) != null) {
            AdxSplashAdapter.impressionListenerOf(adapter).onSplashAdDismiss();
        }
    }

    @Override
    public void onAdSkip() {
        if (AdxSplashAdapter.impressionListenerOf(adapter) != null) {
            AdxSplashAdapter.impressionListenerOf(adapter).onSplashAdDismiss();
        }
    }

    @Override
    public void onAdClicked() {
        Log.d(adapter.logTag, "onAdClicked: ");
        if (AdxSplashAdapter.impressionListenerOf(adapter) != null) {
            AdxSplashAdapter.impressionListenerOf(adapter).onSplashAdClicked();
        }
    }
}
