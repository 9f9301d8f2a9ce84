/*
 * Runnable that renders a native ad into the given ATNativeAdView using the supplied view,
 * prepares it with prepareInfo and then reports "dsp_show_trigger". It keeps every input in a
 * final field so the work can be posted and run later.
 */
package app.ads.callbacks;

import android.view.View;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.NativeAd;

public final class NativeAdRenderRunnable implements Runnable {
    public final TopOnAdAdapter adapter;
    public final NativeAd nativeAd;
    public final ATNativeAdView adView;
    public final View view;
    public final ATNativePrepareExInfo prepareInfo;

    public NativeAdRenderRunnable(TopOnAdAdapter adapter, NativeAd nativeAd, ATNativeAdView adView, View view, ATNativePrepareExInfo prepareInfo) {
        this.adapter = adapter;
        this.nativeAd = nativeAd;
        this.adView = adView;
        this.view = view;
        this.prepareInfo = prepareInfo;
    }

    @Override
    public final void run() {
        // The steps run as render, then prepare, then report; the show trigger is reported only if
        // both earlier calls return without throwing.
        nativeAd.renderAdContainer(adView, view);
        nativeAd.prepare(adView, prepareInfo);
        adapter.reportEvent("dsp_show_trigger");
    }
}
