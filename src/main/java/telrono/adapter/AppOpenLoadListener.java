/*
 * Receives the result of an app-open ad request and reports it to MAX. A delivered ad is kept on
 * the adapter and signalled as ready, while a null ad or any SDK failure becomes a NO_FILL load
 * failure, each logged with the placement id.
 */
package telrono.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

public final class AppOpenLoadListener implements AdRequestParam.ADLoadListener {
    public final String placementId;
    public final MaxAppOpenAdapterListener listener;
    public final QunionMediationAdapter1 adapter;

    public AppOpenLoadListener(QunionMediationAdapter1 parent, String pid, MaxAppOpenAdapterListener cb) {
        adapter   = parent;
        placementId = pid;
        listener    = cb;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null) {
            adapter.log("App open ad(" + placementId + ") NO FILL'd");
            listener.onAppOpenAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        adapter.log("App open ad loaded: " + placementId);
        // The ad is stored on the adapter before onAppOpenAdLoaded, so it is already in place when
        // MAX learns it is ready.
        adapter.appOpenAd = ad;
        listener.onAppOpenAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        // Every SDK failure maps to NO_FILL, and that code is what gets logged.
        MaxAdapterError err = MaxAdapterError.NO_FILL;
        adapter.log("AppOpen ad (" + placementId + ") failed to load with error: " + err);
        listener.onAppOpenAdLoadFailed(err);
    }
}
