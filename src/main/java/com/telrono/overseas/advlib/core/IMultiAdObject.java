package com.telrono.overseas.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * A loaded ad as the host sees it: its assets, its show calls and its listeners.
 */
public abstract class IMultiAdObject {

    public interface ADEventListener {

        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    /**
     * Ad state events; 2 is a close.
     */
    public interface ADStateListener {

        void onAdEvent(int event, Bundle bundle);
    }

    public interface SplashEventListener {

        void onAdShow();

        void onAdFailed(String msg);

        void onAdClicked();

        void onAdTimeOver();

        void onAdSkip();
    }

    public interface ADVideoEventListener {

        void onVideoAdPlay();

        void onVideoAdComplete();

        void onVideoAdSkip();

        void onVideoError();
    }

    public interface MediaStateListener {

        void onVideoError(Bundle bundle);

        void onVideoCompleted();

        void onVideoPause();

        void onVideoReady();

        void onVideoResume();

        void onVideoStart();

        void onVideoStop();
    }

    public interface RevenueListener {

        void onRevenue(Bundle bundle);
    }

    public abstract String getAdFrom();

    public View getAdLogoView(Context context) {
        return null;
    }

    public String getAdSrc() {
        return "";
    }

    public abstract String getAdm();

    public abstract AppInformation getAppInformation();

    public abstract String getDesc();

    public abstract String getDoMain();

    public View getIconView(Context context) {
        return null;
    }

    public abstract List<String> getImageUrls();

    public abstract int getInteractionType();

    public abstract String getLandingPageUrl();

    public abstract String getMainImageUrl();

    public abstract int getMaterialType();

    public float getMediaAspectRatio() {
        return 0F;
    }

    public abstract Pair<Integer, Integer> getMediaSize();

    public abstract View getMediaiView(Context context, ViewGroup viewGroup);

    public abstract int getPutType();

    public abstract int getResidualCacheTime();

    public abstract String getTitle();

    public abstract int getTotalCacheTime();

    public abstract int getVideoDuration();

    public abstract String getWarning();

    public abstract boolean isExpired();

    public String getCallToAction() {
        return "";
    }

    public boolean isReady() {
        return false;
    }

    public abstract String getRequestId();

    public abstract Map<String, Object> getExtraInfo();

    public abstract ICliBundle convert2ICliBundle();

    /**
     * The winning price in cents (100 = 1.00 USD eCPM).
     */
    public abstract int getECPM();

    public String getAppName() {
        return getAppInfoValue("appname");
    }

    public String getAppPackageName() {
        return getAppInfoValue("apppackage");
    }

    public String getAppLogoUrl() {
        return getAppInfoValue("applogo");
    }

    /**
     * Reads the "appInfo" bundle the convertor put into this ad's ICliBundle; "" when absent.
     */
    private String getAppInfoValue(String key) {
        ICliBundle cliBundle = convert2ICliBundle();
        Bundle appInfo = cliBundle != null && cliBundle.tbundle != null ? cliBundle.tbundle.getBundle("appInfo") : null;
        String value = appInfo != null ? appInfo.getString(key) : null;
        return value != null ? value : "";
    }

    public abstract void winNotice(int secondPrice);

    public abstract void lossNotice(int lossPrice, String adnId, String winPrice);

    public abstract void setADStateListener(ADStateListener adStateListener);

    public abstract void setRevenueListener(RevenueListener revenueListener);

    public abstract void setOnMediaStateListener(MediaStateListener listener);

    public abstract void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    public abstract void showInteractionAd(Activity activity, String showScene, AdRequestParam.ADInteractionListener listener);

    public abstract void showSplashView(ViewGroup container, SplashEventListener listener);

    public abstract void showSplashView(ViewGroup container, String showScene, SplashEventListener listener);

    public abstract void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    public abstract void showRewardVideo(Activity activity, String showScene, AdRequestParam.ADRewardVideoListener listener);

    public abstract void onShowBanner(ViewGroup container, AdRequestParam.ADBannerListener listener);

    public abstract void onShowBanner(ViewGroup container, String showScene, AdRequestParam.ADBannerListener listener);

    public abstract void bindEvent(ViewGroup container, List<View> clickableViews, ADEventListener listener);

    public abstract void bindEvent(ViewGroup container, String showScene, List<View> clickableViews, ADEventListener listener);

    public abstract void bindEvent(ViewGroup container, QMNativeAdViewBinder binder, List<View> clickableViews, List<View> creativeViews, ADEventListener listener);

    public abstract void bindEvent(ViewGroup container, String showScene, QMNativeAdViewBinder binder, List<View> clickableViews, List<View> creativeViews, ADEventListener listener);

    public abstract void bindView(ViewGroup container, ADEventListener listener);

    public abstract void bindView(ViewGroup container, String showScene, ADEventListener listener);

    public abstract void destroy();
}
