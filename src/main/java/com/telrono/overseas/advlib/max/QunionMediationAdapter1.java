/*
 * Bridges AppLovin MAX mediation calls to the AiClkAdManager SDK. initialize runs SDK setup once
 * per process, guarded by a static flag. Each load method uses the MAX placement id as the slot id
 * and builds an AdRequestParam with a type code, a helper listener, and an extra bundle. It then
 * fires the request through the object createAdRequest returns. The show methods act on the
 * appOpenAd, interstitialAd and rewardedAd fields and wrap the MAX listener in helper interaction
 * listeners; onDestroy clears those fields.
 */
package com.telrono.overseas.advlib.max;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxAppOpenAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.core.QMConfig;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import telrono.adapter.AppOpenInteractionListener;
import telrono.adapter.AppOpenLoadListener;
import telrono.adapter.BannerAdHandler;
import telrono.adapter.BannerAdHolder;
import telrono.adapter.InterstitialInteractionListener;
import telrono.adapter.InterstitialLoadListener;
import telrono.adapter.NativeAdListener;
import telrono.adapter.RewardedInteractionListener;
import telrono.adapter.RewardedLoadListener;

/**
 * A MAX mediation adapter that turns each MAX load call into an AiClkAdManager request. show
 * methods use the appOpenAd, interstitialAd and rewardedAd fields, which the load listeners
 * assign.
 */
public class QunionMediationAdapter1 extends MediationAdapterBase
        implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxAppOpenAdapter, MaxNativeAdAdapter {
    /**
     * Static, so it is shared by every adapter instance: only the first initialize call that flips
     * it from false to true runs SDK setup.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean();
    /**
     * Last status reported to MAX; later initialize calls return it unchanged. It stays null until
     * the first call sets it.
     */
    public static MaxAdapter.InitializationStatus initStatus;

    public static final ExecutorService executor =
            Executors.newCachedThreadPool();

    /**
     * Ad objects the show methods act on. None is assigned in this class except the reset to null
     * in onDestroy.
     */
    public IMultiAdObject appOpenAd;
    public IMultiAdObject interstitialAd;
    /**
     * Holds the listener of the most recent native load; each loadNativeAd replaces it and
     * onDestroy clears it.
     */
    public NativeAdListener nativeLoadListener;
    public IMultiAdObject rewardedAd;
    /**
     * Cleared before every rewarded show; this class never sets it to true itself.
     */
    public boolean rewardGranted;

    public QunionMediationAdapter1(AppLovinSdk appLovinSdk) {
        super(appLovinSdk);

    }

    // MediationAdapterBase keeps these protected; the helpers in telrono.adapter call them.
    @Override public void log(String message) { super.log(message); }
    @Override public void d(String message) { super.d(message); }
    @Override public void e(String message) { super.e(message); }
    @Override public void e(String message, Throwable th) { super.e(message, th); }
    @Override public ExecutorService getCachingExecutorService() { return super.getCachingExecutorService(); }
    @Override public Future<Drawable> createDrawableFuture(String url, Resources res) { return super.createDrawableFuture(url, res); }
    @Override public MaxReward getReward() { return super.getReward(); }
    @Override public boolean shouldAlwaysRewardUser() { return super.shouldAlwaysRewardUser(); }

    /**
     * Always sets non_adx_adapter_request to true. The origin ids are copied only when both keys
     * are present, so a map holding only origin_search_id gives a bundle with just the flag. A
     * null map is allowed. Values are cast to String, so a non-String value throws
     * ClassCastException.
     */
    public static Bundle buildExtraBundle(Map localExtraParameters) {
        Bundle extraBundle = new Bundle();
        extraBundle.putBoolean("non_adx_adapter_request", true);
        if (localExtraParameters != null && localExtraParameters.containsKey("origin_search_id") && localExtraParameters.containsKey("origin_slotid")) {
            extraBundle.putString("origin_search_id", (String) localExtraParameters.get("origin_search_id"));
            extraBundle.putString("origin_slotid", (String) localExtraParameters.get("origin_slotid"));
            Log.d("applovinad-adx-accept", "origin_search_id: " + localExtraParameters.get("origin_search_id") + " ,origin_slotid: " + ((String) localExtraParameters.get("origin_slotid")));
        }
        return extraBundle;
    }

    @Override
    public String getAdapterVersion() {
        // Fixed string reported to MAX, separate from the SDK version below.
        return "1.0";
    }

    @Override
    public String getSdkVersion() {
        // Reports the wrapped SDK's version as given by AiClkAdManager.
        return AiClkAdManager.getSdkVersion();
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                           MaxAdapter.OnCompletionListener listener) {
        Log.i("telronoAdapter:",  "initialize");
        // Atomic check-and-set, so repeated or concurrent calls cannot both run init.
        if (initStarted.compareAndSet(false, true)) {
            initStatus = MaxAdapter.InitializationStatus.INITIALIZING;
            Bundle serverParameters = parameters.getServerParameters();
            String appId = serverParameters.getString("app_id");
            log("Initializing SDK with app id: " + appId + "...");
            // The app id is read only for the log line; the config is built from the activity
            // alone.
            AiClkAdManager.getInstance().init(
                    new QMConfig.Builder().build(activity));
            // Success is recorded as soon as init returns; no result from the SDK is checked.
            initStatus = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
        } else {
            log("attempted initialization already - marking initialization as completed");
        }
        // Reached on both branches, so every call gets a completion callback, always with a null
        // message.
        listener.onCompletion(initStatus, null);
    }

    @Override
    public void loadAppOpenAd(MaxAdapterResponseParameters parameters, Activity activity, MaxAppOpenAdapterListener listener) {
        // The MAX third-party placement id becomes the SDK ad slot id.
        String codeId = parameters.getThirdPartyAdPlacementId();
        // A non-empty bid response only changes the log text; the request below is built the same
        // way.
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());
        log("Loading " + (isBiddingAd ? "bidding " : "") + "app open ad for code id \"" + codeId + "\"...");

        AiClkAdManager adManager = AiClkAdManager.getInstance();
        // Type 6 matches AdData.TYPE_APP_OPEN; AppOpenLoadListener gets this adapter, the code id
        // and the MAX listener.
        AdRequestParam build = new AdRequestParam.Builder()
                .adslotID(codeId)
                .adType(6).
                adLoadListener(
                        new AppOpenLoadListener(this, codeId, listener))
                .extraBundle(buildExtraBundle(parameters.getLocalExtraParameters()))
                .build();

        IMultiAdRequest adRequest = adManager.createAdRequest();

        // If no request object is returned, the load is dropped and the MAX listener is never
        // called.
        if (null != adRequest) {
            adRequest.invokeADV(build);
        }
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        String codeId = parameters.getThirdPartyAdPlacementId();
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());
        log("Loading " + (isBiddingAd ? "bidding " : "") + "interstitial ad for code id \"" + codeId + "\"...");

        AiClkAdManager adManager = AiClkAdManager.getInstance();
        // Type 2 matches AdData.TYPE_INTERSTITIAL.
        AdRequestParam build = new AdRequestParam.Builder()
                .adslotID(codeId)
                .adType(2).
                adLoadListener(
                        new InterstitialLoadListener(this, codeId, listener))
                .extraBundle(buildExtraBundle(parameters.getLocalExtraParameters()))
                .build();

        IMultiAdRequest adRequest = adManager.createAdRequest();

        if (null != adRequest) {
            adRequest.invokeADV(build);
        }
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener listener) {
        // The server flag is_native picks between a native request rendered into the ad view and a
        // plain banner request; a missing key reads as false.
        boolean isNative = parameters.getServerParameters().getBoolean("is_native");
        String bidResponse = parameters.getBidResponse();
        String codeId = parameters.getThirdPartyAdPlacementId();
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(bidResponse);


        // getLabel names the MAX format, such as BANNER or MREC, in the log.
        log("Loading " + (isBiddingAd ? "bidding " : "") + (isNative ? "native " : "") + adFormat.getLabel() + " ad for code id \"" + codeId + "\"...");

        if (isNative) {
            BannerAdHolder adHolder = new BannerAdHolder(this, parameters, adFormat, activity, listener);
            // Type 3 matches AdData.TYPE_NATIVE; BannerAdHolder receives the full parameters and
            // format rather than just the code id.
            AdRequestParam build = new AdRequestParam.Builder()
                    .adslotID(codeId)
                    .adType(3).
                    adLoadListener(
                            adHolder)
                    .extraBundle(buildExtraBundle(parameters.getLocalExtraParameters()))
                    .build();

            IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();

            if (null != adRequest) {
                adRequest.invokeADV(build);
            }
        } else {
            BannerAdHandler handler = new BannerAdHandler(this, codeId, adFormat, activity, listener);


            // Banner size comes from the MAX format, so MaxAdFormat.BANNER gives 320 by 50 and
            // MREC gives 300 by 250; type 1 matches AdData.TYPE_BANNER.
            AppLovinSdkUtils.Size size = adFormat.getSize();
            AdRequestParam build = new AdRequestParam.Builder()
                    .adslotID(codeId)
                    .adType(1)
                    .bannerSize(size.getWidth(),size.getHeight()).
                    adLoadListener(
                            handler)
                    .extraBundle(buildExtraBundle(parameters.getLocalExtraParameters()))
                    .build();

            IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();

            if (null != adRequest) {
                adRequest.invokeADV(build);
            }

        }
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        String codeId = parameters.getThirdPartyAdPlacementId();
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());
        log("Loading " + (isBiddingAd ? "bidding " : "") + "rewarded ad for code id \"" + codeId + "\"...");

        AiClkAdManager adManager = AiClkAdManager.getInstance();
        // Type 4 matches AdData.TYPE_REWARDED.
        AdRequestParam build = new AdRequestParam.Builder()
                .adslotID(codeId)
                .adType(4).
                adLoadListener(
                        new RewardedLoadListener(this, codeId, listener))
                .extraBundle(buildExtraBundle(parameters.getLocalExtraParameters()))
                .build();

        IMultiAdRequest adRequest = adManager.createAdRequest();

        if (null != adRequest) {
            adRequest.invokeADV(build);
        }
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener listener) {
        Map<String, Object> localExtraParameters = parameters.getLocalExtraParameters();

        String bidResponse = parameters.getBidResponse();
        boolean isBiddingAd = AppLovinSdkUtils.isValidString(bidResponse);

        String codeId = parameters.getThirdPartyAdPlacementId();
        log("Loading " + (isBiddingAd ? "bidding " : "") + "native ad for code id \"" + codeId + "\"...");

        // 11010000 is the version code for 11.1.0; on older SDKs the load fails at once with
        // UNSPECIFIED and no request is made.
        if (AppLovinSdk.VERSION_CODE < 11010000) {
            log("Failing ad load for AppLovin SDK < 11.1.0 which requires an Activity context");
            listener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        // Falls back to the adapter's application context when no activity is given.
        Context context = (activity != null) ? activity.getApplicationContext() : getApplicationContext();


        nativeLoadListener = new NativeAdListener(this, parameters, context, listener);
        // Uses the same type 3 as native ad-view loads, but the result goes to NativeAdListener
        // for MAX's native format.
        AdRequestParam build = new AdRequestParam.Builder()
                .adslotID(codeId).extraBundle(buildExtraBundle(localExtraParameters)).adType(3).
                adLoadListener(
                        nativeLoadListener)
                .build();
        AiClkAdManager adManager = AiClkAdManager.getInstance();

        IMultiAdRequest adRequest = adManager.createAdRequest();
        if (null != adRequest) {
            adRequest.invokeADV(build);
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Drops the stored ads and the native listener; a show call after this finds null fields
        // and does nothing.
        appOpenAd = null;
        interstitialAd = null;
        rewardedAd = null;
        nativeLoadListener = null;
    }

    @Override
    public void showAppOpenAd(MaxAdapterResponseParameters parameters, Activity activity, MaxAppOpenAdapterListener listener) {
        String codeId = parameters.getThirdPartyAdPlacementId();
        log("Showing app open ad for code id \"" + codeId + "\"...");
        // As the SDK's own splash show: a full-screen container over the activity's content.
        if (appOpenAd != null) {
            // The container fills android.R.id.content, added after its existing children. It is
            // also handed to AppOpenInteractionListener along with the MAX listener.
            FrameLayout container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            appOpenAd.showSplashView(container, new AppOpenInteractionListener(listener, container));
        }
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        String codeId = parameters.getThirdPartyAdPlacementId();
        log("Showing interstitial ad for code id \"" + codeId + "\"...");
        // Without a stored ad nothing is shown and the MAX listener gets no callback.
        if (interstitialAd != null) {
            interstitialAd.showInteractionAd(activity, new InterstitialInteractionListener(listener));
        }
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        String codeId = parameters.getThirdPartyAdPlacementId();
        log("Showing rewarded ad for code id \"" + codeId + "\"...");

        // Reset before each show so a grant from an earlier show does not carry over.
        // configureReward then takes the reward settings from these parameters.
        rewardGranted = false;
        configureReward(parameters);

        if (rewardedAd != null) {

            rewardedAd.showRewardVideo(activity, new RewardedInteractionListener(this, listener));
        }
    }

}
