package telrono.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

import java.lang.ref.WeakReference;

/**
 * Loads one native (type 3) placement for a MAX ad view and shows it as a banner: the SDK renders
 * the ad into a container through bindView, and the container goes to MAX as the ad view.
 */
public final class BannerAdHolder implements AdRequestParam.ADLoadListener, IMultiAdObject.ADEventListener {
    public final QunionMediationAdapter1 adapter;
    public final String placementId;
    public final MaxAdFormat adFormat;
    /**
     * Weak, as in BannerAdHandler: a collected activity at load time counts as no fill.
     */
    public final WeakReference activityRef;
    public final MaxAdViewAdapterListener listener;

    public BannerAdHolder(QunionMediationAdapter1 parent, MaxAdapterResponseParameters params, MaxAdFormat fmt, Activity ctx, MaxAdViewAdapterListener cb) {
        adapter     = parent;
        placementId = params.getThirdPartyAdPlacementId();
        adFormat    = fmt;
        activityRef = new WeakReference(ctx);
        listener    = cb;
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (ad == null || activityRef.get() == null) {
            adapter.log("Native " + adFormat.getLabel() + " ad(" + placementId + ") NO FILL'd");
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        adapter.log("Native " + adFormat.getLabel() + " ad (" + placementId + ") loaded");

        // Set before rendering, so a close of the rendered banner reaches MAX as hidden.
        ad.setADStateListener(new BannerStateForwarder(this));
        RelativeLayout root = new RelativeLayout((Context) activityRef.get());
        root.setTag("max");
        // The SDK renders a type-3 ad given a container as a banner; impression and click come
        // back to this holder.
        ad.bindView(root, this);

        listener.onAdViewAdLoaded(root);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Load failures map to NO_FILL, as on the other formats.
     */
    @Override
    public void onAdFailed(String msg) {
        MaxAdapterError err = MaxAdapterError.NO_FILL;
        adapter.log("Native " + adFormat.getLabel() + " ad (" + placementId + ") failed to load with error: " + err);
        listener.onAdViewAdLoadFailed(err);
    }

    @Override
    public void onADExposed() {
        adapter.log("Native " + adFormat.getLabel() + " ad displayed: " + placementId);
        listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdClick() {
        adapter.log("Native " + adFormat.getLabel() + " ad clicked: " + placementId);
        listener.onAdViewAdClicked();
    }
}
