/*
 * Loads and shows a banner-style ad for MAX, acting as the SDK's load, banner and event listener
 * at once. When the SDK delivers an ad, onADLoaded wraps it in a fresh RelativeLayout and hands
 * that layout to the SDK to render into. It then passes the layout to MAX, and attaches
 * BannerStateListener to report closes. Clicks, exposure, close, refresh and refresh failure are
 * each relayed to the MAX ad view listener, most with a log line labelled by the ad format.
 */
package telrono.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

import java.lang.ref.WeakReference;

public final class BannerAdHandler implements AdRequestParam.ADLoadListener, AdRequestParam.ADBannerListener, IMultiAdObject.ADEventListener {
    public final QunionMediationAdapter1 adapter;
    public final String placementId;
    public final MaxAdFormat adFormat;
    /**
     * The activity is held weakly so this handler does not keep it reachable. If it has been
     * collected by load time, the load is reported as no fill.
     */
    public final WeakReference activityRef;
    public final MaxAdViewAdapterListener listener;
    public BannerAdHandler(QunionMediationAdapter1 parent, String pid, MaxAdFormat fmt, Activity ctx, MaxAdViewAdapterListener cb) {
        adapter   = parent;
        placementId = pid;
        adFormat    = fmt;
        activityRef = new WeakReference(ctx);
        listener    = cb;
    }

    @Override
    public void onAdClick() {
        StringBuilder b = new StringBuilder();
        b.append(adFormat.getLabel()).append(" ad clicked: ");
        b.append(placementId);
        adapter.log(b.toString());
        listener.onAdViewAdClicked();
    }

    @Override
    public void onAdClose() {
        StringBuilder b = new StringBuilder();
        b.append(adFormat.getLabel()).append(" ad hidden: ");
        b.append(placementId);
        adapter.log(b.toString());
        listener.onAdViewAdHidden();
    }

    @Override
    public void onAdFailed(String msg) {
        MaxAdapterError err = MaxAdapterError.NO_FILL;

        StringBuilder b = new StringBuilder();
        b.append(adFormat.getLabel()).append(" ad (");
        b.append(placementId).append(") failed to load with error: ").append(err);
        adapter.log(b.toString());
        listener.onAdViewAdLoadFailed(err);
    }

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        // A missing ad and a lost activity are treated alike, since no layout can be built without
        // the activity.
        if (ad == null || activityRef.get() == null) {
            StringBuilder b = new StringBuilder();
            b.append(adFormat.getLabel()).append(" ad");
            b.append("(").append(placementId).append(")").append(" NO FILL'd");
            adapter.log(b.toString());
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        StringBuilder b = new StringBuilder();
        b.append(adFormat.getLabel()).append(" ad ");
        b.append("(").append(placementId).append(") loaded");
        adapter.log(b.toString());

        // This is registered before the banner is shown, so close events from the rendered ad
        // reach BannerStateListener.
        ad.setADStateListener(new BannerStateListener(this));
        RelativeLayout root = new RelativeLayout((Context) activityRef.get());
        root.setTag("max");
        ad.onShowBanner(root, this);

        listener.onAdViewAdLoaded(root);
        // Layout params are applied after MAX receives the view, sizing it to wrap the banner
        // content in both directions.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAdRefresh(Bundle params) {
        // A refresh is reported to MAX as a new display, with the SDK's bundle passed through.
        listener.onAdViewAdDisplayed(params);
    }

    @Override
    public void onADExposed() {
        StringBuilder b = new StringBuilder();
        b.append(adFormat.getLabel()).append(" ad displayed: ");
        b.append(placementId);
        adapter.log(b.toString());
        listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdRefreshFailed(String msg) {
        // Refresh failures reuse the load-failure callback, with code 1001 and the SDK's message
        // as the error.
        MaxAdapterError err = new MaxAdapterError(1001, msg);
        listener.onAdViewAdLoadFailed(err);
    }
}
