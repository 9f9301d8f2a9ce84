package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdk;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import ad.applovin.listeners.AdRevenueListener;
import ad.applovin.listeners.BannerAdListener;
import ad.applovin.listeners.NativeAdListener;
import ad.applovin.listeners.RewardVideoListener;
import app.ads.bridge.AdCallbackBridge;

/**
 * One AppLovin MAX request of the auction: creates the MAX ad object for the requested type on
 * the main thread and wires the listeners of ad.applovin.listeners (and AdCallbackBridge for
 * interstitial, mode 6, and app open), which report back through onAdLoad, onLoadError and
 * callbackAdEvent.
 */
public class ApplovinAdRequest extends AbstractAdRequest {
    private static final String TAG = "ApplovinAdRequest";

    /**
     * Set once the first banner round (load and show, or a failure) is over; later banner loads
     * are refreshes.
     */
    public boolean revenueReported;
    /**
     * The ad type of this request, so the revenue listener can tell a banner refresh (type above
     * 0) from the first show.
     */
    public int requestType;

    public ApplovinAdRequest(AdObserverMan observer, long timeoutMillis) {
        super(observer, timeoutMillis);
    }

    private Context context() {
        return contextRef.get();
    }

    @Override
    public void loadAdType1(final AdRequestParam param) {
        final Context context = context();
        if (context == null) {
            onLoadError("Applovin loadBanner context is empty!");
            return;
        }
        requestType = 1;
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ApplovinBannerView bannerView = new ApplovinBannerView(slotItemConfig.getSlotid(), context);
                bannerView.setListener(new BannerAdListener(ApplovinAdRequest.this, bannerView));
                bannerView.setRevenueListener(new AdRevenueListener(ApplovinAdRequest.this, 0));
                bannerView.loadAd();
            }
        });
    }

    @Override
    public void loadAdType2(AdRequestParam param) {
        final Context context = context();
        if (context == null) {
            onLoadError("Applovin loadInteractionAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(slotItemConfig.getSlotid(), context);
                interstitialAd.setListener(new AdCallbackBridge(6, ApplovinAdRequest.this, interstitialAd));
                interstitialAd.setRevenueListener(new AdRevenueListener(ApplovinAdRequest.this, 2));
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void loadAdType3(AdRequestParam param) {
        final Context context = context();
        if (context == null) {
            onLoadError("Applovin loadFeedAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MaxNativeAdLoader loader = new MaxNativeAdLoader(slotItemConfig.getSlotid(), context);
                loader.setNativeAdListener(new NativeAdListener(ApplovinAdRequest.this, loader));
                loader.setRevenueListener(new AdRevenueListener(ApplovinAdRequest.this, 1));
                loader.loadAd();
            }
        });
    }

    @Override
    public void loadAdType4(AdRequestParam param) {
        final Context context = context();
        if (context == null) {
            onLoadError("Applovin loadRewardVideoAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(slotItemConfig.getSlotid(), context);
                rewardedAd.setListener(new RewardVideoListener(ApplovinAdRequest.this, rewardedAd));
                rewardedAd.setRevenueListener(new AdRevenueListener(ApplovinAdRequest.this, 2));
                rewardedAd.loadAd();
            }
        });
    }

    @Override
    public void loadAdType5(AdRequestParam param) {
    }

    @Override
    public void loadAdType6(AdRequestParam param) {
        final Context context = context();
        if (context == null) {
            onLoadError("Applovin loadSplashAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MaxAppOpenAd appOpenAd = new MaxAppOpenAd(slotItemConfig.getSlotid(), context);
                appOpenAd.setListener(new AdCallbackBridge(7, ApplovinAdRequest.this, appOpenAd));
                appOpenAd.setRevenueListener(new AdRevenueListener(ApplovinAdRequest.this, 3));
                appOpenAd.loadAd();
            }
        });
    }

    @Override
    public void loadDefaultAd(AdRequestParam param) {
        loadAdType3(param);
    }

    @Override
    public String getAdSrc() {
        return "APPLOVIN";
    }

    /**
     * One income source for every AppLovin ad, next to TopOn's 77.
     */
    @Override
    public int getIncomeSrc(Object srcResults) {
        return CODE_78;
    }

    @Override
    public String getDspSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public AdData wrapAd(Object ad) {
        return ad instanceof MaxAd ? new AppLovinAdWrapper(ad) : null;
    }

    /**
     * A refreshed banner: the view now shows ad, or none after a failed refresh.
     */
    public void attachBanner(MaxAd ad, ApplovinBannerView bannerView) {
        if (bannerView != null) {
            bannerView.currentAd = ad;
        }
    }

    /**
     * Impression revenue, after the mediation discount, as the "onAdRevenue" event: the bundle
     * then the MaxAd.
     */
    public static void reportRevenue(ApplovinAdRequest request, MaxAd ad) {
        double revenue = request.applyDiscount(ad.getRevenue());
        AdxLogger.info(TAG, "revenue: " + ad.getRevenue() + " * discount: " + revenue);
        Bundle bundle = new Bundle();
        bundle.putString("precision", ad.getRevenuePrecision());
        bundle.putDouble("revenue", revenue);
        bundle.putString("network", ad.getNetworkName());
        bundle.putString("slotId", request.requestParam.getAdslotID());
        bundle.putString("platform", "APPLOVIN");
        request.callbackAdEvent("onAdRevenue", bundle, ad);
    }

    public static int getRequestType(ApplovinAdRequest request) {
        return request.requestType;
    }

    public static int getRequestStatus(ApplovinAdRequest request) {
        return request.errorCode;
    }

    public static AdRequestParam getAdRequestParam(ApplovinAdRequest request) {
        return request.requestParam;
    }

    public static AdObserverMan getNetworkRequest(ApplovinAdRequest request) {
        return request.adRequest;
    }

    public static AdRequestState getAdState(ApplovinAdRequest request) {
        return request.adEntity;
    }
}
