/*
 * Runnable that renders a loaded MaxAd into a MaxNativeAdView with the AppLovin MaxNativeAdLoader
 * and then reports "dsp_show_trigger".
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;

public final class NativeRenderTask implements Runnable {
    public final ApplovinAdConvertor adapter;
    public final MaxNativeAdLoader loader;
    public final MaxNativeAdView view;
    public final MaxAd ad;

    public NativeRenderTask(ApplovinAdConvertor c, MaxNativeAdLoader loader, MaxNativeAdView mp, MaxAd ma) {
        this.adapter = c;
        this.loader = loader;
        this.view = mp;
        this.ad = ma;
    }

    @Override
    public final void run() {
        this.loader.render(this.view, this.ad);
        // The report comes after render, so it is skipped if render throws.
        this.adapter.reportEvent("dsp_show_trigger");
    }
}
