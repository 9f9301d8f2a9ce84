/*
 * Maps an interstitial's show-time SDK events one-to-one onto MAX callbacks: exposure to
 * displayed, click to clicked, close to hidden, and failure to display failure.
 */
package telrono.adapter;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.telrono.overseas.advlib.core.AdRequestParam;

public final class InterstitialInteractionListener implements AdRequestParam.ADInteractionListener {
    public final MaxInterstitialAdapterListener listener;

    public InterstitialInteractionListener(MaxInterstitialAdapterListener l) {
        listener = l;
    }

    @Override public void onADExposed() {
        listener.onInterstitialAdDisplayed();
    }

    @Override public void onAdClick() {
        listener.onInterstitialAdClicked();
    }

    @Override public void onAdFailed(String msg) {
        // The SDK message is wrapped with AD_DISPLAY_FAILED as the MAX error and 0 as the
        // third-party code.
        listener.onInterstitialAdDisplayFailed(new MaxAdapterError(MaxAdapterError.AD_DISPLAY_FAILED, 0, msg));
    }

    @Override public void onAdClose(Bundle args) {
        listener.onInterstitialAdHidden();
    }
}
