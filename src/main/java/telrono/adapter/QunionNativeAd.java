/*
 * Wraps a loaded SDK native ad as a MAX native ad and connects MAX's rendered views to the SDK's
 * event tracking. prepareViewForInteraction picks the views that actually show an asset and passes
 * them to prepareForInteraction. That method adds the container and binds everything to the SDK
 * ad, with NativeAdListener receiving clicks and exposures.
 */
package telrono.adapter;

import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

import java.util.ArrayList;
import java.util.List;

public final class QunionNativeAd extends MaxNativeAd {
    public final IMultiAdObject ad;
    public final QunionMediationAdapter1 adapter;
    public final NativeAdListener loadListener;

    public QunionNativeAd(NativeAdListener parent, Builder builder, IMultiAdObject ad) {
        super(builder);

        this.adapter = parent.adapter;
        this.loadListener = parent;
        this.ad = ad;
    }

    @Override
    public boolean prepareForInteraction(List list, ViewGroup container) {
        // The container is appended to the caller's list before the null check, so the list is
        // changed even when binding returns false.
        list.add(container);

        IMultiAdObject ad = this.ad;
        if (ad == null) {
            adapter.e("Failed to register native ad view for interaction. Native ad is null");
            return false;
        }

        adapter.d("Preparing views for interaction: " + list + " with container: " + container);
        // Events from the bound views go to the listener that loaded this ad.
        ad.bindEvent(container, list, loadListener);
        return true;
    }

    @Override
    public void prepareViewForInteraction(MaxNativeAdView container) {
        // Holds up to four views (title, body, icon and media), each added only when both the
        // asset and its view exist.
        final List interactionViews = new ArrayList(4);

        if (AppLovinSdkUtils.isValidString(getTitle()) && container.getTitleTextView() != null) {
            interactionViews.add(container.getTitleTextView());
        }

        if (AppLovinSdkUtils.isValidString(getBody()) && container.getBodyTextView() != null) {
            interactionViews.add(container.getBodyTextView());
        }

        if (getIcon() != null && container.getIconImageView() != null) {
            interactionViews.add(container.getIconImageView());
        }

        if (getMediaView() != null && container.getMediaContentViewGroup() != null) {
            interactionViews.add(container.getMediaContentViewGroup());
        }

        // The container itself is added inside prepareForInteraction, so it is not collected here.
        prepareForInteraction(interactionViews, container);
    }
}
