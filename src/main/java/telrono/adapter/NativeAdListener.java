/*
 * Receives native ad load results and later interaction events for one placement. A successful
 * load is not reported to MAX directly; it goes to NativeAssetLoader on the adapter's caching
 * executor, which fetches images and then delivers the finished ad through NativeAdAssembler on
 * the main thread. A null ad or an SDK failure becomes NO_FILL at once. The same object receives
 * exposures and clicks once QunionNativeAd binds its views.
 */
package telrono.adapter;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

public final class NativeAdListener implements AdRequestParam.ADLoadListener, IMultiAdObject.ADEventListener {
    public final String placementId;
    public final Bundle serverParams;
    public final Context context;
    public final MaxNativeAdAdapterListener listener;
    public final QunionMediationAdapter1 adapter;
    public NativeAdListener(QunionMediationAdapter1 parent, MaxAdapterResponseParameters newParams, Context newContext, MaxNativeAdAdapterListener cb) {
        adapter   = parent;
        placementId = newParams.getThirdPartyAdPlacementId();
        // Kept so the asset loader can read its image timeout setting from the server parameters.
        serverParams = newParams.getServerParameters();
        context     = newContext;
        listener    = cb;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null) {
            adapter.log("Native ad(" + placementId + ") NO FILL'd");
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        adapter.log("Native ad loaded: " + placementId + ". Preparing assets...");
        // Image fetching blocks on futures, so it runs on the executor rather than inside this
        // callback.
        adapter.getCachingExecutorService().execute(new NativeAssetLoader(this, ad));
    }

    @Override
    public void onAdFailed(String msg) {
        MaxAdapterError err = MaxAdapterError.NO_FILL;
        adapter.log("Native ad (" + placementId + ") failed to load with error: " + err);
        listener.onNativeAdLoadFailed(err);
    }

    @Override
    public void onADExposed() {
        adapter.log("Native ad displayed: " + placementId);
        // No extra-info bundle is passed with the display event.
        listener.onNativeAdDisplayed(null);
    }

    @Override
    public void onAdClick() {
        adapter.log("Native ad clicked: " + placementId);
        listener.onNativeAdClicked();
    }
}
