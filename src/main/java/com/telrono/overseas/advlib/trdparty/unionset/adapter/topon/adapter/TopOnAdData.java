package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AppInformation;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.telrono.overseas.advlib.trdparty.unionset.utils.VideoStatusHelper;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.splashad.api.ATSplashAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.callbacks.VideoStatusBridge;

/**
 * TopOn 广告数据包装: the uniform AdData view of one TopOn ad object. The class of the ad object
 * selects the format: NativeAd native, ATRewardVideoAd rewarded, ATBannerView banner,
 * ATInterstitial interstitial, ATSplashAd splash. Getters follow the same field choices as
 * AppLovinAdWrapper.
 */
public class TopOnAdData implements VideoAdData {
    public final Object rawAd;
    public VideoStatusHelper videoStatusHelper;

    public TopOnAdData(Object ad) {
        this.rawAd = ad;
    }

    public ATNativeMaterial getMaterial() {
        return isInteractive() ? ((NativeAd) rawAd).getAdMaterial() : null;
    }

    @Override
    public boolean isInteractive() {
        return rawAd instanceof NativeAd;
    }

    @Override
    public boolean isValid() {
        return rawAd instanceof ATRewardVideoAd;
    }

    @Override
    public boolean isSkippable() {
        return rawAd instanceof ATBannerView;
    }

    @Override
    public boolean isAutoPlay() {
        return rawAd instanceof ATInterstitial;
    }

    @Override
    public boolean isMuted() {
        return rawAd instanceof ATSplashAd;
    }

    /**
     * True means not usable, as in AppLovinAdWrapper: a native ad that is no longer valid, or a
     * full-screen ad that is not ready.
     */
    @Override
    public boolean isClickable() {
        if (isInteractive()) {
            return !((NativeAd) rawAd).isValid();
        }
        return !TopOnDataHelper.isAdReady2(rawAd);
    }

    @Override
    public String getTitle() {
        ATNativeMaterial material = getMaterial();
        return material != null && material.getTitle() != null ? material.getTitle() : "";
    }

    @Override
    public String getDescription() {
        ATNativeMaterial material = getMaterial();
        return material != null && material.getDescriptionText() != null ? material.getDescriptionText() : "";
    }

    /**
     * The mediated network that served the ad; "topon" when the SDK names none.
     */
    @Override
    public String getCallToAction() {
        ATAdInfo adInfo = TopOnDataHelper.getAdInfo2(rawAd);
        if (adInfo != null && ValueChecks.isNotBlankString(adInfo.getNetworkName())) {
            return adInfo.getNetworkName();
        }
        return "topon";
    }

    @Override
    public String getAdvertiser2() {
        return getCallToAction();
    }

    @Override
    public String getAdLabel() {
        return UnionAd.SRC_TOPON;
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    /**
     * 2 for an image native ad, 4 when the native material is a video (ad type "1").
     */
    @Override
    public int getPriorityFor(boolean withClick) {
        ATNativeMaterial material = getMaterial();
        if (material == null) {
            return 0;
        }
        return "1".equals(material.getAdType()) ? 4 : 2;
    }

    @Override
    public int getPlayMode() {
        return 0;
    }

    @Override
    public int getCountdownSeconds() {
        return 0;
    }

    @Override
    public String getDeepLink() {
        return "";
    }

    @Override
    public boolean isDeepLinkAd() {
        return false;
    }

    @Override
    public AppInformation getAppInfo() {
        return null;
    }

    @Override
    public String getPackageId() {
        return getDescription();
    }

    /**
     * The app logo of a native ad.
     */
    @Override
    public String getTrackingUrl() {
        ATNativeMaterial material = getMaterial();
        return material != null && material.getIconImageUrl() != null ? material.getIconImageUrl() : "";
    }

    @Override
    public String getCreativeId2() {
        ATNativeMaterial material = getMaterial();
        if (material != null && ValueChecks.isNotBlankString(material.getAdChoiceIconUrl())) {
            return material.getAdChoiceIconUrl();
        }
        return selectLogoUrl("", getCallToAction().toLowerCase());
    }

    /**
     * The main image of a native ad.
     */
    @Override
    public String getCategory() {
        ATNativeMaterial material = getMaterial();
        return material != null && material.getMainImageUrl() != null ? material.getMainImageUrl() : "";
    }

    @Override
    public String getLandingUrl() {
        ATNativeMaterial material = getMaterial();
        return material != null && material.getDomain() != null ? material.getDomain() : "";
    }

    @Override
    public String getCoverUrl() {
        return getCategory();
    }

    @Override
    public Pair<Integer, Integer> getSize() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        String mainImage = getCategory();
        if (ValueChecks.isNotBlankString(mainImage)) {
            List<String> urls = new ArrayList<>();
            urls.add(mainImage);
            return urls;
        }
        return Collections.emptyList();
    }

    @Override
    public Object getExtraData() {
        return rawAd;
    }

    /**
     * CPM: the publisher revenue of one impression times 1000, 0 without ad info.
     */
    @Override
    public double getRating() {
        double price = TopOnDataHelper.getRevenue(rawAd).multiply(1000L).doubleValue();
        AdxLogger.debug("TopOnAdModelWrapper", "getCpmPrice: price = " + price);
        return price;
    }

    @Override
    public View createAdViewInGroup(Context context, ViewGroup group) {
        ATNativeMaterial material = getMaterial();
        return material != null ? material.getAdIconView() : null;
    }

    /**
     * Counts the video down over the media view; an earlier count is stopped first so only one
     * tracks the ad.
     */
    public void startVideoCountdown(int maxTime, View mediaView, VideoAdListener videoAdListener) {
        if (mediaView == null) {
            AdxLogger.error("TopOnAdModelWrapper", "VideoStatusHelper mediaView = null");
            return;
        }
        if (videoStatusHelper != null) {
            videoStatusHelper.stopCountdown();
            videoStatusHelper = null;
        }
        videoStatusHelper = new VideoStatusHelper(maxTime, mediaView);
        videoStatusHelper.setListener(new VideoStatusBridge(this, videoAdListener));
        videoStatusHelper.startCountdown();
    }
}
