/*
 * Handles the outcome of an interstitial request. A delivered ad is saved on the adapter and
 * announced to MAX as loaded, while a null ad or an SDK failure is reported as a NO_FILL load
 * failure; each case is logged with the placement id.
 */
package telrono.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

public final class InterstitialLoadListener implements AdRequestParam.ADLoadListener {
    public final String placementId;
    public final MaxInterstitialAdapterListener listener;
    public final QunionMediationAdapter1 adapter;

    public InterstitialLoadListener(QunionMediationAdapter1 parent, String pid, MaxInterstitialAdapterListener cb) {
        adapter   = parent;
        placementId = pid;
        listener    = cb;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null) {
            adapter.log("Interstitial ad(" + placementId + ") NO FILL'd");
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        adapter.log("Interstitial ad loaded: " + placementId);
        // The ad is saved before the loaded callback, so the adapter already holds it when MAX
        // treats it as ready to show.
        adapter.interstitialAd = ad;
        listener.onInterstitialAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        // All SDK failures collapse to NO_FILL.
        MaxAdapterError err = MaxAdapterError.NO_FILL;
        adapter.log("Interstitial ad (" + placementId + ") failed to load with error: " + err);
        listener.onInterstitialAdLoadFailed(err);
    }
}
