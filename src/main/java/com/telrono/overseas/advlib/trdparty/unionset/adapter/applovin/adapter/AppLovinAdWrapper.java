/*
 * Adapts an AppLovin MAX ad to VideoAdData, keeping the MaxAd as rawAd and optionally the loader
 * or ad object that produced it as adInstance. The runtime type of adInstance selects the format:
 * a MaxNativeAdLoader makes isInteractive true and enables the native getters, while MaxAdView,
 * MaxRewardedAd, MaxAppOpenAd and MaxInterstitialAd drive isSkippable, isValid, isMuted and
 * isAutoPlay. isClickable uses those predicates to pick a readiness check. Native getters read
 * MaxAd.getNativeAd() and fall back to empty values, the network name is cached in networkName,
 * and bindVideoStatus stops any previous VideoStatusHelper before starting a new one.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AppInformation;
import com.telrono.overseas.advlib.core.VideoAdData;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.telrono.overseas.advlib.trdparty.unionset.utils.VideoStatusHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.applovin.listeners.VideoStatusCallback;

/**
 * AppLovin MAX 广告数据包装
 */
public class AppLovinAdWrapper implements VideoAdData {
    /**
     * Native getters cast this to MaxAd once isInteractive holds, so a native wrapper must be
     * built with a MaxAd.
     */
    public final Object rawAd;
    public Object adInstance;
    public VideoStatusHelper videoStatusHelper;

    /**
     * Leaves adInstance null, so every format predicate is false and the native getters return
     * their empty defaults.
     */
    public AppLovinAdWrapper(Object ad) {
        this.rawAd = ad;
    }

    public AppLovinAdWrapper(Object appLovinAd, Object appLovinAdView) {
        this.rawAd = appLovinAd;
        this.adInstance = appLovinAdView;
    }

    /**
     * Returns an empty string unless the ad is native and a MaxNativeAd is present.
     */
    @Override
    public String getTitle() {
        if (isInteractive()) {
            Object nativeAd = rawAd;
            if (((MaxAd) nativeAd).getNativeAd() != null) {
                String title = ((MaxAd) nativeAd).getNativeAd().getTitle();
                AdxLogger.info("AdmobAdModelWrapper", "信息流 getTitle: " + title);
                if (TextUtils.isEmpty(title)) {
                    // 标题为空时使用广告主名称
                    String advertiser = ((MaxAd) nativeAd).getNativeAd().getAdvertiser();
                    AdxLogger.info("AdmobAdModelWrapper", "信息流 getAdvertiser: " + advertiser);
                    return advertiser;
                }
                return title;
            }
        }
        return "";
    }

    /**
     * Yields 0 when the ad is not native, has no MaxNativeAd or has no media view.
     */
    @Override
    public int getPriorityFor(boolean flag) {
        if (isInteractive()) {
            Object nativeAd = rawAd;
            if (((MaxAd) nativeAd).getNativeAd() != null) {
                View mediaView = ((MaxAd) nativeAd).getNativeAd().getMediaView();
                if (mediaView != null) {
                    // 视频类视图返回 4，其余返回 2
                    if (!(mediaView instanceof VideoView) && !(mediaView instanceof SurfaceView)
                            && !(mediaView instanceof TextureView)) {
                        return 2;
                    }
                    return 4;
                }
            }
        }
        return 0;
    }

    @Override
    public AppInformation getAppInfo() {
        return null;
    }

    /**
     * Returns the ad network name. The first call caches MaxAd.getNetworkName() in networkName, or
     * applovin when that name is blank or rawAd is not a MaxAd, and later calls reuse the cached
     * value.
     */
    @Override
    public String getCallToAction() {
        if (ValueChecks.isBlankString(networkName)) {
            if (rawAd instanceof MaxAd && ValueChecks.isNotBlankString(((MaxAd) rawAd).getNetworkName())) {
                networkName = ((MaxAd) rawAd).getNetworkName();
            } else {
                networkName = "applovin";
            }
        }
        return networkName;
    }

    /**
     * Starts empty, which triggers the lookup in getCallToAction; once it is non-blank it is
     * returned without reading the ad again.
     */
    public String networkName = "";

    @Override
    public String getAdvertiser2() {
        return "";
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public boolean isDeepLinkAd() {
        return false;
    }

    @Override
    public String getDeepLink() {
        return "";
    }

    /**
     * Scales MaxAd revenue by 1000 through DecimalValue, e.g. revenue 0.0025 gives 2.5; a rawAd
     * that is not a MaxAd gives 0.
     */
    @Override
    public double getRating() {

        double price = 0;
        if (rawAd instanceof MaxAd) {
            DecimalValue decimalValue = DecimalValue.ofDouble(((MaxAd) rawAd).getRevenue()); // 原始价格
            decimalValue = decimalValue.multiply(1000L); // 千次展示收益
            price = decimalValue.doubleValue();
        }
        AdxLogger.debug("AdmobAdModelWrapper", "getCpmPrice: price = " + price);
        return price;
    }

    /**
     * Returns the native main image URI as a string; any Throwable while reading it, including a
     * failed cast, yields an empty string.
     */
    @Override
    public String getCategory() {
        Object nativeAd = rawAd;
        try {
            if (!isInteractive()) return "";
            if (((MaxAd) nativeAd).getNativeAd() != null &&
                    ((MaxAd) nativeAd).getNativeAd().getMainImage() != null &&
                    ((MaxAd) nativeAd).getNativeAd().getMainImage().getUri() != null) {
                return ((MaxAd) nativeAd).getNativeAd().getMainImage().getUri().toString();
            }
        } catch (Throwable t) {
        }
        return "";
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
    public Pair<Integer, Integer> getSize() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        return adInstance instanceof MaxNativeAdLoader;
    }

    /**
     * Calls getCallToAction, which fills the networkName cache, and passes its lowercased value to
     * selectLogoUrl with an empty first argument.
     */
    @Override
    public String getCreativeId2() {
        if (ValueChecks.isNotBlankString(getCallToAction())) {
            return selectLogoUrl("",getCallToAction().toLowerCase());
        }
        return "";
    }

    /**
     * Requires rawAd to be a MaxAd, or the cast throws ClassCastException; with no creative id it
     * returns rawAd's hashCode as a decimal string.
     */
    @Override
    public String getCoverUrl() {
        return ((MaxAd) rawAd).getCreativeId() != null ? ((MaxAd) rawAd).getCreativeId() : String.valueOf(rawAd.hashCode());
    }

    @Override
    public Object getExtraData() {
        return rawAd;
    }

    /**
     * Returns a one-element mutable list for native ads with a main image URI, and otherwise the
     * immutable Collections.emptyList(), which callers must not add to.
     */
    @Override
    public List<String> getImageUrls() {
        List<String> imageUrLs = new ArrayList<>();
        if (isInteractive()) {
            Object nativeAd = rawAd;
            if (((MaxAd) nativeAd).getNativeAd() != null && ((MaxAd) nativeAd).getNativeAd().getMainImage() != null && ((MaxAd) nativeAd).getNativeAd().getMainImage().getUri() != null) {
                imageUrLs.add(((MaxAd) nativeAd).getNativeAd().getMainImage().getUri().toString());
                return imageUrLs;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    /**
     * Returns the native ad's body text, or an empty string when the ad is not native or has no
     * MaxNativeAd.
     */
    @Override
    public String getPackageId() {
        if (isInteractive()) {
            Object nativeAd = rawAd;
            if (((MaxAd) nativeAd).getNativeAd() != null) {
                return ((MaxAd) nativeAd).getNativeAd().getBody();
            }
        }
        return "";
    }

    /**
     * For native ads this returns the media content aspect ratio; otherwise it delegates to the
     * VideoAdData default.
     */
    @Override
    public float getEcpm() {
        if (isInteractive()) {
            Object nativeAd = rawAd;
            if (((MaxAd) nativeAd).getNativeAd() != null) {
                return ((MaxAd) nativeAd).getNativeAd().getMediaContentAspectRatio();
            }
        }
        return VideoAdData.super.getEcpm();
    }

    @Override
    public boolean isSkippable() {
        return adInstance instanceof MaxAdView;
    }

    /**
     * Returns the icon drawable's toString() for native ads, or an empty string when the native
     * ad, icon or drawable is missing.
     */
    @Override
    public String getDescription() {
        if (isInteractive()) {
            Object nativeAd = rawAd;
            return ((MaxAd) nativeAd).getNativeAd() == null || ((MaxAd) nativeAd).getNativeAd().getIcon() == null || ((MaxAd) nativeAd).getNativeAd().getIcon().getDrawable() == null ? "" : ((MaxAd) nativeAd).getNativeAd().getIcon().getDrawable().toString();
        }
        return "";
    }

    @Override
    public String getTrackingUrl() {
        return "";
    }

    @Override
    public boolean isValid() {
        return adInstance instanceof MaxRewardedAd;
    }

    /**
     * Prefers the SDK's own icon view, then a new FIT_CENTER ImageView with a generated id showing
     * the icon drawable, then one filled from the icon URI by ImageLoaderApi. It returns null when
     * the ad is not native, when there is no MaxNativeAd or icon, or when the icon has neither a
     * drawable nor a URI.
     */
    @Override
    public View createAdView(Context context) {

        if (isInteractive() && rawAd instanceof MaxAd) {
            MaxAd maxAd = (MaxAd) rawAd;
            MaxNativeAd nativeAd = maxAd.getNativeAd();
            View iconView;
            if (nativeAd != null) {
                iconView = nativeAd.getIconView();
            } else {
                return null;
            }
            if (iconView != null) {
                AdxLogger.error("AdmobAdModelWrapper", "getIconView: " + iconView);
                return iconView;
            } else {
                // 获取图标
                MaxNativeAd.MaxNativeAdImage iconImage = nativeAd.getIcon();
                if (iconImage == null) {
                    return null;
                } else {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setId(View.generateViewId());
                    if (iconImage.getDrawable() != null) {
                        // 使用 Drawable 显示
                        imageView.setImageDrawable(iconImage.getDrawable());
                        return imageView;
                    } else if (iconImage.getUri() != null) {
                        // 使用 Uri 加载图片
                        ImageLoaderApi.builder().url(iconImage.getUri() + "").into(imageView);
                        return imageView;
                    } else {
                        AdxLogger.error("AdmobAdModelWrapper", "getIconView: iconImage is null");
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null mediaView returns early and leaves any current helper running. Otherwise the old
     * helper's countdown is stopped and the helper dropped before a new one is made for
     * commpositId and mediaView. The new helper gets a VideoStatusCallback wrapping this wrapper
     * and videoAdListener before its countdown starts.
     */
    public void bindVideoStatus(int commpositId, View mediaView, VideoAdListener videoAdListener) {
        if (mediaView == null) {
            AdxLogger.error("AdmobAdModelWrapper", "VideoStatusHelper mediaView = null");
            return;
        }
        if (videoStatusHelper != null) {
            AdxLogger.error("AdmobAdModelWrapper", "VideoStatusHelper videoStatusHelper = " + videoStatusHelper);
            videoStatusHelper.stopCountdown();
            videoStatusHelper = null;
        }
        videoStatusHelper = new VideoStatusHelper(commpositId, mediaView);
        VideoStatusCallback callback = new VideoStatusCallback(this, videoAdListener);
        videoStatusHelper.setListener(callback);
        videoStatusHelper.startCountdown();
    }

    /**
     * For native ads with a MaxNativeAd this returns isExpired(). Otherwise it checks
     * interstitial, then app open, then rewarded, and returns true when that ad is not ready.
     * Banner views, native ads without a MaxNativeAd and a null adInstance return false.
     */
    @Override
    public boolean isClickable() {
        if (isInteractive() && rawAd instanceof MaxAd && ((MaxAd) rawAd).getNativeAd() != null) {
            return ((MaxAd) rawAd).getNativeAd().isExpired();
        }

        if (isAutoPlay()) {
            return !((MaxInterstitialAd) adInstance).isReady();
        } else if (isMuted()) {
            return !((MaxAppOpenAd) adInstance).isReady();
        } else if (isValid()) {
            return !((MaxRewardedAd) adInstance).isReady();
        } else {
            return false;
        }
    }

    @Override
    public boolean isMuted() {
        return adInstance instanceof MaxAppOpenAd;
    }

    @Override
    public boolean isAutoPlay() {
        return adInstance instanceof MaxInterstitialAd;
    }
}
