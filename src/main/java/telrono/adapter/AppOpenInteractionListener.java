package telrono.adapter;

import android.view.ViewGroup;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.telrono.overseas.advlib.core.IMultiAdObject;

/**
 * Forwards display, click, failure and end of a shown app open ad to the MAX listener, and takes
 * the full-screen container off the activity when the ad ends or fails.
 */
public final class AppOpenInteractionListener implements IMultiAdObject.SplashEventListener {
    public final MaxAppOpenAdapterListener listener;
    public final ViewGroup container;

    public AppOpenInteractionListener(MaxAppOpenAdapterListener l, ViewGroup adContainer) {
        listener  = l;
        container = adContainer;
    }

    @Override public void onAdShow() {
        listener.onAppOpenAdDisplayed();
    }

    @Override public void onAdClicked() {
        listener.onAppOpenAdClicked();
    }

    @Override public void onAdFailed(String msg) {
        removeContainer();
        listener.onAppOpenAdDisplayFailed(new MaxAdapterError(MaxAdapterError.AD_DISPLAY_FAILED, 0, msg));
    }

    /**
     * Time over and skip both end the ad.
     */
    @Override public void onAdTimeOver() {
        onAdSkip();
    }

    @Override public void onAdSkip() {
        removeContainer();
        listener.onAppOpenAdHidden();
    }

    private void removeContainer() {
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
