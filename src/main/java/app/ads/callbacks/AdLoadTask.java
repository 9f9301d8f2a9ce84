/*
 * Runs one ad load on the adapter it holds, chosen by type: 0 builds and requests a native ad, 1
 * an interstitial, 2 a splash ad, and any other value a banner. Each branch stores the new loader
 * in a public field of the adapter before starting the request, and the listener objects built
 * with this task reach that adapter back through it. Types 1 and 2 call loadDefaultAd instead when
 * the adapter's request param has ad type 3. Sizes come from param, with fallback values when
 * param is null or holds no usable size.
 */
package app.ads.callbacks;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.splashad.api.ATSplashAd;

import data.DataHolder;

import java.util.HashMap;

public final class AdLoadTask implements Runnable {
    public final TopOnAdapter adapter;
    public final AdRequestParam param;
    public final int type;

    public AdLoadTask(TopOnAdapter adapter, AdRequestParam param,
                      int type) {
        this.type = type;
        this.adapter = adapter;
        this.param = param;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                TopOnAdapter currentAdapter = adapter;
                // The context is read from the reference returned by getContextRef and cast to
                // Context, with no null check in this branch.
                currentAdapter.nativeAdLoader = new ATNative((Context) currentAdapter.getContextRef().get(),
                        currentAdapter.getSlotItemConfig().getSlotid(), new com.facebook.appevents.k_2(this, 27));
                AdRequestParam param = this.param;
                // A width or height of 0 counts as unset and leaves the value at -2. For example,
                // an expected width of 0 and an expected height of 320 give key_width -2 and
                // key_height 320.
                int width = -2;
                if (param != null && param.getExpectedPicWidth() != 0) {
                    width = param.getExpectedPicWidth();
                }
                int height = -2;
                if (param != null && param.getExpectedPicHeight() != 0) {
                    height = param.getExpectedPicHeight();
                }
                // Both sizes go to the native loader as local extras under key_width and
                // key_height, and they are set before makeAdRequest is called.
                HashMap<String, Object> localExtras = new HashMap<>();
                localExtras.put("key_width", width);
                localExtras.put("key_height", height);
                currentAdapter.nativeAdLoader.setLocalExtra(localExtras);
                currentAdapter.nativeAdLoader.makeAdRequest();
                return;
            }
            case 1: {
                TopOnAdapter currentAdapter = adapter;
                // For ad type 3, the request is handed to loadDefaultAd(param) and no interstitial is
                // created.
                if (currentAdapter.getRequestParam().getAdType() == 3) {
                    currentAdapter.loadDefaultAd(param);
                    return;
                }
                currentAdapter.interstitialAd = new ATInterstitial(
                        (Context) currentAdapter.getContextRef().get(), currentAdapter.getSlotItemConfig().getSlotid());
                currentAdapter.interstitialAd.setAdRevenueListener(new DataHolder(this, 25));
                currentAdapter.interstitialAd.setAdListener(
                        new com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.h_2(this, 24));
                currentAdapter.interstitialAd.load();
                return;
            }
            case 2:
                AdxLogger.info("TopOnAdRequest", "\u8bf7\u6c42\u5f00\u5c4f");
                TopOnAdapter currentAdapter = adapter;
                // As in the interstitial branch, the ad type is read from the adapter's own
                // request param, not from this.param, so getRequestParam() must not return null
                // here.
                if (currentAdapter.getRequestParam().getAdType() == 3) {
                    currentAdapter.loadDefaultAd(param);
                    return;
                }
                // SplashAdListener reads adapter.splashAd in onAdLoaded, so it is assigned before loadAd()
                // starts.
                SplashAdListener splashAdListener = new SplashAdListener(this);
                // The slot config's timeout field is passed to the constructor together with the
                // listener.
                ATSplashAd splashAd = new ATSplashAd((Context) currentAdapter.getContextRef().get(),
                        currentAdapter.getSlotItemConfig().getSlotid(),
                        splashAdListener,
                        currentAdapter.getSlotItemConfig().timeout);
                currentAdapter.splashAd = splashAd;
                splashAd.setAdRevenueListener(new com.facebook.appevents.k_2(this, 28));
                currentAdapter.splashAd.loadAd();
                return;
            default:
                int bannerWidth;
                AdRequestParam param = this.param;
                int height = -2;
                // Width falls back to -1 and height to -2 when param is null or the value is not
                // positive. For example, width 0 and height 250 log bannerWidth: -1 ,
                // bannerHeight: 250.
                if (param == null || param.getBannerWidth() <= 0) {
                    bannerWidth = -1;
                } else {
                    bannerWidth = param.getBannerWidth();
                }
                if (param != null && param.getBannerHeight() > 0) {
                    height = param.getBannerHeight();
                }
                AdxLogger.info("TopOnAdRequest", "loadBannerAd bannerWidth: " + bannerWidth + " , bannerHeight: " + height);
                // createBannerView is a static helper that takes the adapter and both sizes, and
                // loadAd is called on the view it returns.
                TopOnAdapter.createBannerView(adapter, bannerWidth, height).loadAd();
                return;
        }
    }
}
