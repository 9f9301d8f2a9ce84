/*
 * Forwards splash ad callbacks to the adapter of the AdLoadTask that created it. Click, show and
 * dismiss become callbackAdEvent calls named onAdClick, onADExposed and onAdClosed, with the ad
 * info as the only argument. These are the same names NativeAdEventBridge handles. A successful
 * load becomes onAdLoad with the stored splash ad, and a failure becomes onLoadError.
 */
package app.ads.callbacks;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.api.ATSplashAdEZListener;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;

public final class SplashAdListener extends ATSplashAdEZListener {
    public final AdLoadTask loadTask;

    public SplashAdListener(AdLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public final void onAdClick(ATAdInfo entity) {
        TopOnAdapter adapter = this.loadTask.adapter;
        Object[] args = new Object[]{entity};
        int h = TopOnAdapter.DEFAULT_VALUE;
        adapter.callbackAdEvent("onAdClick", args);
    }

    @Override
    public final void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extras) {
        AdxLogger.info("TopOnAdRequest", "---onAdDismiss---");
        TopOnAdapter adapter = this.loadTask.adapter;
        // Dismissal is reported under the name onAdClosed, and the extras argument is not passed
        // on.
        Object[] args = new Object[]{entity};
        int h = TopOnAdapter.DEFAULT_VALUE;
        adapter.callbackAdEvent("onAdClosed", args);
    }

    @Override
    public final void onAdLoaded() {
        AdLoadTask loadTask = this.loadTask;
        // A load is reported only while adapter.splashAd holds the splash ad. If it is null, nothing is
        // sent.
        if (loadTask.adapter.splashAd != null) {
            AdxLogger.info("TopOnAdRequest", "开屏广告加载成功");
            TopOnAdapter adapter = loadTask.adapter;
            // onAdLoad receives the splash ad object itself and an empty argument array.
            adapter.onAdLoad(adapter.splashAd, new Object[0]);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo entity) {
        TopOnAdapter adapter = this.loadTask.adapter;
        Object[] args = new Object[]{entity};
        int h = TopOnAdapter.DEFAULT_VALUE;
        adapter.callbackAdEvent("onADExposed", args);
    }

    @Override
    public final void onNoAdError(AdError error) {
        // A null error gives an empty message, so logging and onLoadError still run. Otherwise the
        // message is the error's toString().
        String errorMsg = "";
        if (error != null) {
            errorMsg = error.toString();
        }
        AdxLogger.error("TopOnAdRequest", "开屏广告加载失败" + errorMsg);
        TopOnAdapter adapter = this.loadTask.adapter;
        int h = TopOnAdapter.DEFAULT_VALUE;
        adapter.onLoadError(errorMsg);
    }
}
