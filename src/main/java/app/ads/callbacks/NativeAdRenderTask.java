/*
 * Posts-ready Runnable holding a native ad, its ATNativeAdView, a content view and prepare info.
 * When run, it renders the container, prepares the ad view and reports "dsp_show_trigger" to the
 * adapter.
 */
package app.ads.callbacks;

import android.view.View;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.NativeAd;

public final class NativeAdRenderTask implements Runnable {
    public final TopOnAdAdapter adapter;
    public final NativeAd nativeAd;
    public final ATNativeAdView adView;
    public final View view;
    public final ATNativePrepareExInfo prepareInfo;

    public NativeAdRenderTask(TopOnAdAdapter adapter, NativeAd nativeAd, ATNativeAdView adView, View view, ATNativePrepareExInfo prepareInfo) {
        this.adapter = adapter;
        this.nativeAd = nativeAd;
        this.adView = adView;
        this.view = view;
        this.prepareInfo = prepareInfo;
    }

    @Override
    public final void run() {
        // Prepare follows rendering, and the report comes last, so an exception in either native
        // call stops "dsp_show_trigger" from being reported.
        nativeAd.renderAdContainer(adView, view);
        nativeAd.prepare(adView, prepareInfo);
        adapter.reportEvent("dsp_show_trigger");
    }
}
