/*
 * Adapts the shared request lifecycle of AbstractAdRequest to the com.brilano ad SDK. Each load
 * method first checks that the weakly held context still exists, then posts a load task to the
 * main thread, passing the adapter itself so the task can reach its request parameter, slot config
 * and public ad fields. Reporting hooks identify the source and fill mediation details through
 * TopOnDataHelper. The static helpers take the adapter as an explicit argument: one forwards
 * discounted revenue events, one builds a configured banner view, and one tells whether a loaded
 * ad was won by the SDK's own ADX network.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter;

import android.content.Context;
import android.os.Bundle;

import app.ads.bridge.AdCallbackBridge;
import app.ads.callbacks.AdLoadTask;
import app.ads.callbacks.RewardVideoLoadTask;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.splashad.api.ATSplashAd;

import data.DataHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TopOnAdapter extends AbstractAdRequest {

    public static final int DEFAULT_VALUE = 0;


    /**
     * Public SDK ad objects held per adapter; the load tasks and listeners receive this adapter,
     * so they can read and replace these objects.
     */
    public ATNative nativeAdLoader;
    public ATSplashAd splashAd;
    public NativeAd nativeAd;
    public ATInterstitial interstitialAd;
    public ATRewardVideoAd rewardVideoAd;

    public TopOnAdapter(AdObserverMan adObserverMan, long timeoutTimestamp) {
        super(adObserverMan, timeoutTimestamp);
    }

    /**
     * Returns the weak reference rather than the context, so callers must handle get() returning
     * null once the context has been collected.
     */
    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public AdRequestParam getRequestParam() {
        return requestParam;
    }

    @Override
    public void loadAdType1(AdRequestParam requestParam) {
        // The context is held weakly and may already be gone; failing through onLoadError here
        // means no main-thread task is posted without a context.
        if (contextRef.get() == null) {
            onLoadError("Topon loadBanner context is empty!");
            return;
        }
        // Each load method posts an AdLoadTask with its own integer (3, 1, 0 and 2 here and
        // below), and the SDK work runs later on the main thread, not inside this call.
        ThreadHelper.getMainHandler().post(new AdLoadTask(this, requestParam, 3));
    }

    @Override
    public void loadAdType2(AdRequestParam requestParam) {
        if (contextRef.get() == null) {
            onLoadError("Topon loadInteractionAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new AdLoadTask(this, requestParam, 1));
    }

    @Override
    public void loadAdType3(AdRequestParam requestParam) {
        if (contextRef.get() == null) {
            onLoadError("Topon loadFeedAd context is empty!");
            return;
        }
        AdxLogger.info("TopOnAdRequest", "请求信息流" + slotItemConfig.getSlotid());
        ThreadHelper.getMainHandler().post(new AdLoadTask(this, requestParam, 0));
    }

    @Override
    public void loadAdType4(AdRequestParam requestParam) {
        ThreadHelper.getMainHandler().post(new RewardVideoLoadTask(this,0));
    }

    @Override
    public void loadAdType5(AdRequestParam requestParam) {

    }

    @Override
    public void loadAdType6(AdRequestParam requestParam) {
        if (contextRef.get() == null) {
            onLoadError("Topon loadSplashAd context is empty!");
            return;
        }
        ThreadHelper.getMainHandler().post(new AdLoadTask(this, requestParam, 2));
    }

    @Override
    public void loadDefaultAd(AdRequestParam requestParam) {
        // Default requests follow the same path as loadAdType3, including its context check and
        // log line.
        loadAdType3(requestParam);
    }

    @Override
    public String getDspSdkVersion() {
        return TopOnSdk.getSdkVersion();
    }

    @Override
    public int getIncomeSrc(Object originAd) {
        return 77;
    }

    @Override
    public void fillExtraMap(Object adObj, DspReporter.ReportParams reportParams) {
        // A fresh map is built for each report; if the ad yields no ATAdInfo, fillMediationInfo
        // adds nothing and an empty map is set.
        super.fillExtraMap(adObj, reportParams);
        CollectionBuilders.MapBuilder<String, Object> extraBuilders = new CollectionBuilders.MapBuilder<>();
        TopOnDataHelper.fillMediationInfo(adObj, extraBuilders.getMap());
        reportParams.setExtraMap(extraBuilders.getMap());
    }

    @Override
    public String getAdSrc() {
        return "TOPON";
    }

    @Override
    public AdData wrapAd(Object ad) {
        // Objects that isBrilanoAd rejects produce null, so callers must handle a missing wrapper.
        if (TopOnAdAdapter.isBrilanoAd(ad)) {
            return new TopOnAdData(ad);
        }
        return null;
    }


    public static void notifyAdRevenue(TopOnAdapter adapter, ATAdInfo adInfo) {
        // A null ad info reports nothing; otherwise the raw publisher revenue is passed through
        // applyDiscount, and that discounted value goes into the bundle.
        if (adInfo != null) {
            double revenue = adInfo.getPublisherRevenue();
            AdxLogger.info("TopOnAdRequest", "revenue: " + revenue);
            revenue = adapter.applyDiscount(revenue);
            AdxLogger.info("TopOnAdRequest", "revenue * discount: " + revenue);
            Bundle bundle = new Bundle();
            bundle.putString("precision", adInfo.getEcpmPrecision());
            bundle.putDouble("revenue", revenue);
            bundle.putString("network","Dorratix Network");
            bundle.putString("slotId", adapter.requestParam.getAdslotID());
            bundle.putString("platform", "Dorratix");
            // The event carries two items in this order: the bundle first, then the untouched ad
            // info, so listeners can still read the undiscounted SDK data.
            Object[] os = new Object[]{bundle, adInfo};
            adapter.callbackAdEvent("onAdRevenue", os);
        }
    }

    public static ATBannerView createBannerView(TopOnAdapter adapter, int width, int height) {
        ATBannerView bannerView = new ATBannerView(adapter.contextRef.get());
        bannerView.setPlacementId(adapter.slotItemConfig.getSlotid());
        bannerView.setAdRevenueListener(new DataHolder(adapter, 26));
        bannerView.setBannerAdListener(new AdCallbackBridge(11, adapter, bannerView));
        // The requested size reaches the SDK only through these local extras, boxed as Integer
        // under the key_width and key_height keys.
        Map<String, Object> extras = new HashMap<>();
        extras.put("key_width", width);
        extras.put("key_height", height);
        bannerView.setLocalExtra(extras);
        return bannerView;
    }


    // True when ADX fetching is enabled for the slot and the winning network is TopOn's own ADX
    public static boolean isTopOnAdxNetwork(TopOnAdapter adapter, Object adObj, SlotIDItemConfigEntity slotItemConfig) {
        if (adObj != null) {
            // Only an ADX fetch flag of exactly 1 enables the check; any other value returns false
            // before the ad object is inspected.
            if (slotItemConfig.getDspAdxFetch() != 1) {
                return false;
            }
            // Only interstitial and reward video objects are examined; any other type leaves the
            // status null and the method returns false.
            ATAdStatusInfo adStatusInfo = null;
            if (adObj instanceof ATInterstitial) {
                adStatusInfo = ((ATInterstitial) adObj).checkAdStatus();
            } else if (adObj instanceof ATRewardVideoAd) {
                adStatusInfo = ((ATRewardVideoAd) adObj).checkAdStatus();
            }
            if (adStatusInfo != null) {
                ATAdInfo adInfo = adStatusInfo.getATTopAdInfo();
                if (adInfo != null) {
                    String networkName = adInfo.getNetworkName();
                    AdxLogger.info("TopOnAdRequest", "NetworkName: " + networkName);
                    // The name is trimmed and compared without regard to case, so " TopOn ADX "
                    // matches; null or blank names fail the first test.
                    if (ValueChecks.isNotBlankString(networkName) && "topon adx".equalsIgnoreCase(networkName.trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
