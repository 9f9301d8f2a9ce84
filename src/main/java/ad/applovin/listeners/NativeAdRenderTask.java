/*
 * Runnable that renders one MaxAd into a MaxNativeAdView with the given MaxNativeAdLoader, then
 * reports a dsp_show_trigger event through the adapter. Because it is a Runnable, the render and
 * report can be posted to run later as one unit.
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;

public final class NativeAdRenderTask implements Runnable {
    private final ApplovinAdConvertor adapter;
    private final MaxNativeAdLoader nativeLoader;
    private final MaxNativeAdView nativeView;
    private final MaxAd ad;

    public NativeAdRenderTask(
            ApplovinAdConvertor adapter,
            MaxNativeAdLoader nativeLoader,
            MaxNativeAdView nativeView,
            MaxAd ad) {
        this.adapter = adapter;
        this.nativeLoader = nativeLoader;
        this.nativeView = nativeView;
        this.ad = ad;
    }

    @Override
    public void run() {
        nativeLoader.render(nativeView, ad);
        // The report comes after render, so it is sent only if render returns without throwing.
        adapter.reportEvent("dsp_show_trigger");
    }
}
