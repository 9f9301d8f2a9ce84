package app.ads.callbacks;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.utils.oqmn;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmc;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.splashad.api.ATSplashAd;

import data.DataHolder;

import java.util.HashMap;

/**
 * One Runnable covers four load paths picked by type: 0 native, 1 interstitial, 2 splash, and any
 * other value banner.
 */
public final class AdLoadTask implements Runnable {
    public final oqmc adapter;
    public final AdRequestParam param;
    public final int type;

    public AdLoadTask(oqmc adapter, AdRequestParam param,
                      int type) {
        this.type = type;
        this.adapter = adapter;
        this.param = param;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                oqmc currentAdapter = adapter;
                currentAdapter.c = new ATNative((Context) oqmc.d(currentAdapter).get(),
                        oqmc.g(currentAdapter).getSlotid(), new com.facebook.appevents.k_2(this, 27));
                AdRequestParam param = this.param;
                // The size stays -2 when there is no param or the expected size is 0. Any nonzero
                // value, even a negative one, passes through; for example, an expected width of
                // 320 gives key_width 320.
                int width = -2;
                if (param != null && param.getExpectedPicWidth() != 0) {
                    width = param.getExpectedPicWidth();
                }
                int height = -2;
                if (param != null && param.getExpectedPicHeight() != 0) {
                    height = param.getExpectedPicHeight();
                }
                HashMap<String, Object> localExtras = new HashMap<>();
                localExtras.put("key_width", width);
                localExtras.put("key_height", height);
                // The extras are set before makeAdRequest so that they apply to this request.
                currentAdapter.c.setLocalExtra(localExtras);
                currentAdapter.c.makeAdRequest();
                return;
            }
            case 1: {
                oqmc currentAdapter = adapter;
                // For ad type 3, the request is handed to oqma(param) and no interstitial is
                // created.
                if (oqmc.h(currentAdapter).getAdType() == 3) {
                    currentAdapter.oqma(param);
                    return;
                }
                currentAdapter.g = new ATInterstitial(
                        (Context) oqmc.i(currentAdapter).get(), oqmc.j(currentAdapter).getSlotid());
                // Both listeners are attached before load() so that callbacks from the load are
                // not missed.
                currentAdapter.g.setAdRevenueListener(new DataHolder(this, 25));
                currentAdapter.g.setAdListener(
                        new com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.h_2(this, 24));
                currentAdapter.g.load();
                return;
            }
            case 2:
                oqmn.oqmb("TopOnAdRequest", "\u8bf7\u6c42\u5f00\u5c4f");
                oqmc currentAdapter = adapter;
                if (oqmc.r(currentAdapter).getAdType() == 3) {
                    currentAdapter.oqma(param);
                    return;
                }
                // SplashAdListener reads adapter.e in onAdLoaded, so e is assigned before loadAd()
                // starts.
                SplashAdListener splashAdListener = new SplashAdListener(this);
                ATSplashAd splashAd = new ATSplashAd((Context) oqmc.s(currentAdapter).get(),
                        oqmc.t(currentAdapter).getSlotid(),
                        splashAdListener,
                        oqmc.u(currentAdapter).timeout);
                currentAdapter.e = splashAd;
                splashAd.setAdRevenueListener(new com.facebook.appevents.k_2(this, 28));
                currentAdapter.e.loadAd();
                return;
            default:
                int bannerWidth;
                AdRequestParam param = this.param;
                int height = -2;
                // Width falls back to -1 and height to -2 when missing or not positive. For
                // example, width 0 and height 50 give -1 by 50.
                if (param == null || param.getBannerWidth() <= 0) {
                    bannerWidth = -1;
                } else {
                    bannerWidth = param.getBannerWidth();
                }
                if (param != null && param.getBannerHeight() > 0) {
                    height = param.getBannerHeight();
                }
                oqmn.oqmb("TopOnAdRequest", "loadBannerAd bannerWidth: " + bannerWidth + " , bannerHeight: " + height);
                oqmc.c(adapter, bannerWidth, height).loadAd();
                return;
        }
    }
}
