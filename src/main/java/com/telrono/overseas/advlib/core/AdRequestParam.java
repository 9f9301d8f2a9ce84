package com.telrono.overseas.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * One ad request: slot id, ad type (1 banner, 2 interstitial, 3 native/feed, 4 reward video,
 * 6 splash), sizes, listeners and the extras bundle the dispatcher reads its flags from.
 */
public class AdRequestParam {

    private final String adslotID;
    private final int adType;
    private final int adCount;
    private final ADLoadListener adLoadListener;
    private final ADRewardVideoListener adRewardVideoListener;
    private final ViewGroup adViewContainer;
    private final String ctx;
    private final int bannerWidth;
    private final int bannerHeight;
    private final int expectedPicWidth;
    private final int expectedPicHeight;
    private Bundle extraBundle;

    private AdRequestParam(Builder builder) {
        this.adslotID = builder.adslotID;
        this.adType = builder.adType;
        this.adCount = builder.adCount;
        this.adLoadListener = builder.adLoadListener;
        this.adRewardVideoListener = builder.adRewardVideoListener;
        this.adViewContainer = builder.adViewContainer;
        this.ctx = builder.ctx;
        this.bannerWidth = builder.bannerWidth;
        this.bannerHeight = builder.bannerHeight;
        this.expectedPicWidth = builder.expectedPicWidth;
        this.expectedPicHeight = builder.expectedPicHeight;
        this.extraBundle = builder.extraBundle;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public ADRewardVideoListener getAdRewardVideoListener() {
        return adRewardVideoListener;
    }

    public ViewGroup getAdViewContainer() {
        return adViewContainer;
    }

    /**
     * Server-bid context: JSON {tuid, content, searchid}, not an Android Context.
     */
    public String getCtx() {
        return ctx;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public int getExpectedPicWidth() {
        return expectedPicWidth;
    }

    public int getExpectedPicHeight() {
        return expectedPicHeight;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

    public static class Builder {
        private String adslotID;
        private int adType;
        private int adCount;
        private ADLoadListener adLoadListener;
        private ADRewardVideoListener adRewardVideoListener;
        private ViewGroup adViewContainer;
        private String ctx;
        private int bannerWidth;
        private int bannerHeight;
        private int expectedPicWidth;
        private int expectedPicHeight;
        private Bundle extraBundle;

        public Builder adslotID(String adslotID) {
            this.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder adLoadListener(ADLoadListener adLoadListener) {
            this.adLoadListener = adLoadListener;
            return this;
        }

        public Builder adRewardVideoListener(ADRewardVideoListener adRewardVideoListener) {
            this.adRewardVideoListener = adRewardVideoListener;
            return this;
        }

        public Builder adViewContainer(ViewGroup adViewContainer) {
            this.adViewContainer = adViewContainer;
            return this;
        }

        public Builder setCtx(String ctx) {
            this.ctx = ctx;
            return this;
        }

        public Builder bannerSize(int width, int height) {
            this.bannerWidth = width;
            this.bannerHeight = height;
            return this;
        }

        public Builder expectedPicSize(int width, int height) {
            this.expectedPicWidth = width;
            this.expectedPicHeight = height;
            return this;
        }

        public Builder extraBundle(Bundle extraBundle) {
            this.extraBundle = extraBundle;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }

    /**
     * 广告加载结果
     */
    public interface ADLoadListener {

        void onADLoaded(IMultiAdObject adObject);

        void onAdFailed(String msg);
    }

    /**
     * Banner events; show failures arrive as onAdFailed.
     */
    public interface ADBannerListener extends IMultiAdObject.ADEventListener {

        void onAdClose();

        void onAdRefresh(Bundle bundle);

        void onAdRefreshFailed(String msg);
    }

    /**
     * Interstitial events; show failures arrive as onAdFailed.
     */
    public interface ADInteractionListener extends IMultiAdObject.ADEventListener {

        void onAdClose(Bundle bundle);
    }

    /**
     * 激励视频事件
     */
    public interface ADRewardVideoListener {

        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onVideoStart(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onReward(Bundle bundle);

        void onVideoError(Bundle bundle);

        void onSkippedVideo(Bundle bundle);
    }
}
