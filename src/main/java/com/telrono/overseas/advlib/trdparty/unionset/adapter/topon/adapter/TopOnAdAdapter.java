/*
 * Adapts an ad object loaded by the third-party SDK (classes under com.brilano) to the library's
 * BaseAdConvertor contract, covering splash, banner, reward video, interstitial, native and a
 * self-rendered banner layout. The loaded SDK object is the inherited sessionKey, and flags on
 * adData decide which SDK type it is cast to, as recycle shows. Each show or render method first
 * installs a format-specific callback dispatcher on adNetworkInfo through setStrategy, then shows
 * or binds the ad and reports "dsp_show_trigger". recycle removes that dispatcher again. Event
 * reports are enriched with mediation data and scaled revenue taken from the stored ATAdInfo, and
 * buildBidJson supplies the custom JSON attached to reward shows.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.RoundedCornerTransform;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdObject.ADEventListener;
import com.telrono.overseas.advlib.core.IMultiAdObject.ADStateListener;
import com.telrono.overseas.advlib.core.IMultiAdObject.ADVideoEventListener;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.splashad.api.ATSplashAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.ads.callbacks.NativeAdRenderTask;
import app.ads.callbacks.InterstitialCallbackDispatcher;
import app.ads.callbacks.RewardCallbackDispatcher;
import app.ads.callbacks.BannerCallbackDispatcher;
import app.ads.callbacks.SplashCallbackDispatcher;
import app.ads.callbacks.NativeAdRenderRunnable;
import app.ads.callbacks.CloseClickListener;
import app.ads.callbacks.SkipVideoClickListener;
import app.ads.callbacks.NativeCallbackDispatcher;
import app.ads.callbacks.VideoEventForwarder;
import app.ads.callbacks.NativeAdEventBridge;

/**
 * One instance wraps one loaded ad. The view fields below are filled by showBannerAd and are only
 * used by that self-rendered banner path.
 */
public class TopOnAdAdapter extends BaseAdConvertor {
    /**
     * Set by setAdInfo from callback arguments. appendOriginInfo prefers it over the raw
     * sessionKey as the source of mediation and revenue data.
     */
    public ATAdInfo adInfo;
    /**
     * Raw WeakReference set by showBannerAd to the bind view's Activity or to the top tracked
     * Activity. buildBidJson reads the package name from it and falls back to the configured one
     * when it is unset or cleared.
     */
    public WeakReference contextRef;
    public com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper unionUtils;

    /**
     * The "ad_view_now" view, shown with a scale animation only when the slot config has
     * adConvertVideoType and adViewNowBtnSwitch both equal to 1.
     */
    public View viewNowView;
    /**
     * Container and bar for the video progress display. Both stay null unless the slot config has
     * adConvertVideoType equal to 1.
     */
    public ViewGroup progressBarView = null;
    public ProgressBar progressBar = null;
    /**
     * Read once, when the instance is created, so a later config change does not reach an existing
     * adapter.
     */
    public int configValue = MtlConfigManager.getInstance().getPrePlayAdSkipBtnTime();
    public CountdownHelper2 utilsHelper;

    /**
     * adData wraps sessionKey as it stands after the base constructor returns, so the ad object
     * must already be in place at that point.
     */
    public TopOnAdAdapter(AdRequestState adNetworkInfo, AdRequestParam requestParam) {
        super(adNetworkInfo, requestParam);
        this.adData = new TopOnAdData(sessionKey);
    }

    @Override
    public boolean isAdOf(Object modelAdObj) {
        return isBrilanoAd(modelAdObj);
    }

    /**
     * The checks short-circuit, so the class-name test runs only when the SDK is present and the
     * object is non-null. For example, an instance of com.brilano.sdk.nativead.api.NativeAd
     * passes, while a java.lang.String or null fails.
     */
    public static boolean isBrilanoAd(Object modelAdObj) {
        return com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.platform.TopOnPlatform.isSdkAvailable()
                && modelAdObj != null
                && modelAdObj.getClass().getName().startsWith("com.brilano");
    }

    @Override
    public boolean isPreloadEnabled() {
        // Readiness is asked of the helper using the wrapped SDK object. The splash, reward and
        // interstitial show paths all gate on this value.
        return TopOnDataHelper.isAdReady2(sessionKey);
    }

    @Override
    public String getPlatformName() {
        return "TOPON";
    }

    @Override
    public String getAdSource() {
        // Without adData, both source getters fall back to the base implementation.
        if (adData != null) {
            return adData.getAdvertiser2();
        } else {
            return super.getAdSource();
        }
    }

    @Override
    public String getAdSrc() {
        if (adData != null) {
            return adData.getAdLabel();
        } else {
            return super.getAdSrc();
        }
    }

    @Override
    public ICliBundle getBundle() {
        ICliBundle bundle = super.getBundle();
        // Only interactive ads get the extra fields. applogo is written only into an appInfo
        // bundle that already exists; a missing appInfo is not created. source_mark is set for
        // every ad and replaces any earlier value.
        if (adData != null && adData.isInteractive()) {
            Bundle appInfo = bundle.tbundle.getBundle("appInfo");
            if (appInfo != null) {
                appInfo.putString("applogo", adData.getTrackingUrl());
            }
            bundle.tbundle.putInt("interaction_type", adData.getPlayMode());
        }
        bundle.tbundle.putString("source_mark", "topon·");
        return bundle;
    }

    /**
     * The first ATAdInfo found in the array wins. A null array, or an array with no ATAdInfo in
     * it, leaves the current adInfo unchanged.
     */
    public static void setAdInfo(TopOnAdAdapter adapter, Object[] objects) {
        if (objects == null) {
            return;
        }
        for (Object obj : objects) {
            if (obj instanceof ATAdInfo) {
                adapter.adInfo = (ATAdInfo) obj;
                break;
            }
        }
    }

    @Override
    public void recycle() {
        // Each adData flag stands for one SDK type of sessionKey, and the cast below relies on
        // that pairing. The flags are tested independently, so the listeners are cleared for every
        // flag that is set.
        if (getAdData() != null && getAdData().isInteractive()) {
            ((NativeAd) sessionKey).destory();
        }
        if (getAdData() != null && getAdData().isValid()) {
            ((ATRewardVideoAd) sessionKey).setAdListener(null);
        }
        if (getAdData() != null && getAdData().isSkippable()) {
            ((ATBannerView) sessionKey).setBannerAdListener(null);
            ((ATBannerView) sessionKey).destroy();
        }
        if (getAdData() != null && getAdData().isAutoPlay()) {
            ((ATInterstitial) sessionKey).setAdListener(null);
            ((ATInterstitial) sessionKey).setAdRevenueListener(null);
        }
        // Detaches whichever dispatcher a show or render method installed with setStrategy.
        if(adNetworkInfo != null){
            adNetworkInfo.setStrategy((UnionAd.CallbackListener) null);
        }
    }

    @Override
    public void renderSplash(final ViewGroup viewGroup, final IMultiAdObject.SplashEventListener splashListener) {
        // Fails fast. The listener, if any, gets the message prefixed with "300001: ", and a
        // display failure is reported even when splashListener is null.
        if (viewGroup == null || !(sessionKey instanceof ATSplashAd)) {
            String errorMsg = "viewGroup is null or adModel is not ATSplashAd, adModel = "
                    + (sessionKey != null ? sessionKey.getClass().getName() : "null") + ", viewGroup = " + viewGroup;
            AdxLogger.error("TopOnAdConvertor", errorMsg);
            if (splashListener != null) {
                splashListener.onAdFailed("300001: " + errorMsg);
            }
            reportDisplayFailure(errorMsg);
            return;
        }
        // The dispatcher is installed before show so that SDK callbacks fired during show can
        // reach splashListener.
        adNetworkInfo.setStrategy(new SplashCallbackDispatcher(this, splashListener));
        // Showing needs both readiness and an Activity context. The container is cleared first so
        // the splash is its only child.
        if (isPreloadEnabled() && viewGroup.getContext() instanceof Activity) {
            viewGroup.removeAllViews();
            // When the placement id is blank, a fixed default scenario id is used instead. The
            // reward and interstitial paths follow the same pattern with their own defaults.
            ATShowConfig showConfig = new ATShowConfig.Builder()
                    .scenarioId(ValueChecks.isNotBlankString(getPlacementId()) ? getPlacementId() : "dorratix_splash")
                    .build();
            ((ATSplashAd) sessionKey).show((Activity) viewGroup.getContext(), viewGroup, null, showConfig);
            reportEvent("dsp_show_trigger");
        } else {
            // The message records both conditions, so the log shows which of the two failed.
            String errorMsg = "splash not ready or context is not Activity, ready = " + isPreloadEnabled()
                    + ", isActivity = " + (viewGroup.getContext() instanceof Activity);
            AdxLogger.error("TopOnAdConvertor", errorMsg);
            if (splashListener != null) {
                splashListener.onAdFailed("300001: " + errorMsg);
            }
            reportDisplayFailure(errorMsg);
        }
    }

    @Override
    public void renderBanner(final ViewGroup viewGroup, final AdRequestParam.ADBannerListener bannerListener, final ADStateListener pListener) {
        // If any precondition fails, this returns without calling bannerListener or reporting a
        // failure.
        if (viewGroup != null && sessionKey instanceof ATBannerView && adNetworkInfo != null) {
            adNetworkInfo.setStrategy(new BannerCallbackDispatcher(this, bannerListener));

            viewGroup.removeAllViews();
            // The banner view sits inside the base class's click view, which is then added to
            // viewGroup. Both layers fill the width and wrap their content in height.
            ViewGroup clickView = createClickView(viewGroup);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            clickView.addView((ATBannerView) sessionKey, params);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            viewGroup.addView(clickView, layoutParams);
            reportEvent("dsp_show_trigger");
        }
    }

    @Override
    public void showLandingPage(Activity activity) {
        // On a failed precondition, the error reaches rewardVideoListener as a Bundle with
        // error_code "10000". It is only logged when no listener is set.
        if (activity == null || !(sessionKey instanceof ATRewardVideoAd) || adNetworkInfo == null) {
            String errorMsg = "activity is null or adModel is not ATRewardVideoAd";
            AdxLogger.error("TopOnAdConvertor", errorMsg);
            if (rewardVideoListener != null) {
                Bundle errorExtra = new Bundle();
                errorExtra.putString("error_code", "10000");
                errorExtra.putString("error_msg", errorMsg);
                rewardVideoListener.onVideoError(errorExtra);
            } else {
                Log.e("Dorratix", errorMsg);
            }
            return;
        }
        // The reward dispatcher is built with this adapter alone; it receives no listener argument
        // here.
        adNetworkInfo.setStrategy(new RewardCallbackDispatcher(this));
        if (isPreloadEnabled()) {
            // showCustomExt carries the JSON from buildBidJson alongside the scenario id.
            ATShowConfig showConfig = new ATShowConfig.Builder()
                    .scenarioId(ValueChecks.isNotBlankString(getPlacementId()) ? getPlacementId() : "dorratix_reward")
                    .showCustomExt(buildBidJson(requestParam))
                    .build();
            ((ATRewardVideoAd) sessionKey).show(activity, showConfig);
            reportEvent("dsp_show_trigger");
        } else {
            // The not-ready case reuses error code "10000", so it can only be told apart from the
            // precondition failure by its error_msg.
            Log.e("TopOnAdConvertor", "reward not ready");
            if (rewardVideoListener != null) {
                Bundle errorExtra = new Bundle();
                errorExtra.putString("error_code", "10000");
                errorExtra.putString("error_msg", "reward not ready");
                rewardVideoListener.onVideoError(errorExtra);
            }
        }
    }

    @Override
    public void showInterstitial(Activity activity, ADEventListener interactionListener, ADStateListener adStateListener,
                                 DialogInterface.OnDismissListener dismissListener) {
        // A null activity or a non-interstitial ad returns silently, with no callback to either
        // listener.
        if (null == activity || !(sessionKey instanceof ATInterstitial)) {
            return;
        }
        adNetworkInfo.setStrategy(new InterstitialCallbackDispatcher(this, interactionListener, adStateListener));
        if (isPreloadEnabled()) {
            ATShowConfig showConfig = new ATShowConfig.Builder()
                    .scenarioId(ValueChecks.isNotBlankString(getPlacementId()) ? getPlacementId() : "dorratix_interstitial")
                    .build();
            ((ATInterstitial) sessionKey).show(activity, showConfig);
            reportEvent("dsp_show_trigger");
        } else {
            // When the ad is not ready, the failure is routed through onRenderFailed to
            // interactionListener and also printed to stderr.
            onRenderFailed(new Object[]{"interstitial not ready"}, interactionListener);
            System.err.println("interstitial not ready");
        }
    }

    @Override
    public void appendOriginInfo(Map<String, Object> reportItems, String eventName) {
        // Base fields are added first. The mediation fields below are written into the same map,
        // so they override any base field with the same key.
        super.appendOriginInfo(reportItems, eventName);

        Object adInfo = this.adInfo != null ? this.adInfo : sessionKey;
        TopOnDataHelper.fillMediationInfo(adInfo, reportItems);
        // "dspShow" events carry no revenue. For every other event, the revenue is scaled by
        // applyPriceScale with the "topon" key and logged both before and after scaling.
        if (!"dspShow".equals(eventName)) {
            DecimalValue revenue = TopOnDataHelper.getRevenue(adInfo);
            AdxLogger.info("TopOnAdConvertor", "revenue: " + revenue);
            revenue = applyPriceScale(revenue, "topon");
            AdxLogger.info("TopOnAdConvertor", "revenue * discount: " + revenue);
            TopOnDataHelper.putShowRevenue(reportItems, revenue);
        }

        // Banner period fields are added only under isSkippable, the same flag under which recycle
        // treats sessionKey as ATBannerView.
        if (adData == null || !adData.isSkippable()) {
            return;
        }

        BaseBundle extraBundle = requestParam.getExtraBundle();
        if (extraBundle == null) {
            return;
        }

        // Both keys must be present, so the search id and the period count are always copied as a
        // pair.
        if (extraBundle.containsKey("originalSearchId") && extraBundle.containsKey("bannerPeriodCount")) {
            reportItems.put("opt_mediation_original_searchid", extraBundle.getString("originalSearchId"));
            reportItems.put("opt_mediation_banner_period_count", extraBundle.getInt("bannerPeriodCount"));
        }
    }

    @Override
    public void bindNativeAd(ViewGroup bindView, QMNativeAdViewBinder viewBinder, List<View> clickViews,
                             List<View> creativeClickViews, final ADEventListener interactionListener) {
        AdxLogger.debug("TopOnAdConvertor", getClass().getName() + "bindEvent-binder");
        // A non-NativeAd sessionKey makes this a no-op, with no failure callback.
        if (sessionKey instanceof NativeAd) {
            final NativeAd nativeAd = (NativeAd) (sessionKey);
            ATNativeAdView atNativeAdView = new ATNativeAdView(bindView.getContext());
            adNetworkInfo.setStrategy(new NativeAdEventBridge(this, interactionListener));
            try {
                ATNativePrepareExInfo nativePrepareInfo = new ATNativePrepareExInfo();
                // Express ads are rendered by the SDK into atNativeAdView. The binder, the click
                // lists and bindView are not used on this branch.
                if (nativeAd.isNativeExpress()) {
                    nativeAd.renderAdContainer(atNativeAdView, null);
                    nativeAd.prepare(atNativeAdView, nativePrepareInfo);
                    reportEvent("dsp_show_trigger");
                } else {
                    // On the self-render branch, the binder's view ids are mapped into the prepare
                    // info, and the click lists are passed through unchanged.
                    nativePrepareInfo.setParentView(atNativeAdView);
                    bindNativeViews(nativeAd.getAdMaterial(), viewBinder, nativePrepareInfo);
                    nativePrepareInfo.setClickViewList(clickViews);
                    nativePrepareInfo.setCreativeClickViewList(creativeClickViews);
                    View adViewContainer = viewBinder.getAdViewContainer();
                    if (adViewContainer != null) {
                        // An Android view can have only one parent, so the container is detached
                        // from its current parent first. Without this, addView would throw
                        // IllegalStateException.
                        if (adViewContainer.getParent() instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) adViewContainer.getParent();
                            viewGroup.removeView(adViewContainer);
                        }
                        atNativeAdView.removeAllViews();
                        atNativeAdView.addView(adViewContainer, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // The resulting hierarchy is bindView, then the click view, then
                    // atNativeAdView, then the binder's container.
                    bindView.removeAllViews();
                    ViewGroup clickView = createClickView(bindView);
                    clickView.addView(atNativeAdView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    bindView.addView(clickView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // The final prepare step is posted to the view's queue, so it runs after this
                    // call returns and after the new hierarchy has been attached.
                    atNativeAdView.post(new NativeAdRenderTask(this, nativeAd, atNativeAdView,
                            adViewContainer, nativePrepareInfo));
                }

            } catch (Throwable throwable) {
                // Any throwable from either branch becomes an onRenderFailed call carrying the
                // error message, instead of propagating to the caller.
                AdxLogger.debug("TopOnAdConvertor", "bindEvent-error: " + throwable.getMessage());
                onRenderFailed(new Object[]{"bindEvent-error: " + throwable.getMessage()}, interactionListener);
            }
        }
    }

    @Override
    public void registerClickViews(ViewGroup bindView, List<View> clickViews, ADEventListener interactionListener) {
        // Only logs. Click views for native ads are registered through the prepare info that
        // bindNativeAd builds.
        AdxLogger.debug("TopOnAdConvertor", getClass().getName() + "bindEvent-binder");
    }

    @Override
    public View createAdView(Context context, ViewGroup container) {
        // Returns null when there is no adData.
        if (adData != null) {
            return adData.createAdViewInGroup(context, container);
        }
        return null;
    }

    /**
     * Each id greater than zero is looked up inside the binder's container, which must be a
     * non-null ViewGroup. An id of zero or below skips that slot; showBannerAd uses -1 for this
     * purpose.
     */
    public static void bindNativeViews(ATNativeMaterial material, QMNativeAdViewBinder binder,
                                       ATNativePrepareExInfo nativePrepareExInfo) {
        ViewGroup containerView = (ViewGroup) binder.getAdViewContainer();
        if (binder.getTitleTextViewId() > 0) {
            nativePrepareExInfo.setTitleView(containerView.findViewById(binder.getTitleTextViewId()));
        }
        if (binder.getBodyTextViewId() > 0) {
            nativePrepareExInfo.setDescView(containerView.findViewById(binder.getBodyTextViewId()));
        }
        if (binder.getAdvertiserTextViewId() > 0) {
            nativePrepareExInfo.setAdFromView(containerView.findViewById(binder.getAdvertiserTextViewId()));
        }
        if (binder.getIconContentViewId() > 0) {
            nativePrepareExInfo.setIconView(containerView.findViewById(binder.getIconContentViewId()));
        }
        ViewGroup mainImageView = null;
        // The ViewGroup id takes precedence over the FrameLayout id. The main image view is set
        // only when the material's ad type equals "2", but mainImageView is still used for the
        // debug dump below.
        if (binder.getMediaContentViewGroupId() > 0) {
            mainImageView = (ViewGroup) containerView.findViewById(binder.getMediaContentViewGroupId());
            if (material != null && "2".equals(material.getAdType())) {
                nativePrepareExInfo.setMainImageView(mainImageView);
            }
        } else if (binder.getMediaContentFrameLayoutId() > 0) {
            mainImageView = (ViewGroup) containerView.findViewById(binder.getMediaContentFrameLayoutId());
            if (material != null && "2".equals(material.getAdType())) {
                nativePrepareExInfo.setMainImageView(mainImageView);
            }
        }
        if (binder.getCallToActionButtonId() > 0) {
            nativePrepareExInfo.setCtaView(containerView.findViewById(binder.getCallToActionButtonId()));
        }
        if (binder.getAdvertiserTextViewId() > 0) {
            nativePrepareExInfo.setAdFromView(containerView.findViewById(binder.getAdvertiserTextViewId()));
        }
        // AdChoices
        if (binder.getAdLogoViewGroupId() > 0) {
            nativePrepareExInfo.setAdLogoView(containerView.findViewById(binder.getAdLogoViewGroupId()));
        }
        // 关闭按钮
        if (binder.getCloseViewId() > 0) {
            nativePrepareExInfo.setCloseView(containerView.findViewById(binder.getCloseViewId()));
        }
        // domain
        if (binder.getDomainTextViewId() > 0) {
            nativePrepareExInfo.setDomainView(containerView.findViewById(binder.getDomainTextViewId()));
        }
        // warning
        if (binder.getWarningTextViewId() > 0) {
            nativePrepareExInfo.setWarningView(containerView.findViewById(binder.getWarningTextViewId()));
        }

        // The material getters here are called only to build the debug dump, and only when logging
        // is enabled.
        if (material != null && AdxLogger.isLoggable()) {
            String imageUrl = material.getIconImageUrl();
            View iconView = material.getAdIconView();
            View materialmediaView = material.getAdMediaView(mainImageView);
            String mainImageUrl = material.getMainImageUrl();
            String title = material.getTitle();
            String desc = material.getDescriptionText();
            String ctaText = material.getCallToActionText();
            String adFrom = material.getAdFrom();
            String adChoiceIconUrl = material.getAdChoiceIconUrl();
            View adLogoView = material.getAdLogoView();
            Bitmap adLogo = material.getAdLogo();
            String domain = material.getDomain();
            String warning = material.getWarning();
            AdxLogger.debug("TopOnAdConvertor", "SelfRenderView 属性值：\n" +
                    "  iconImageUrl       = " + imageUrl + "\n" +
                    "  iconView           = " + iconView + "\n" +
                    "  mediaView          = " + materialmediaView + "\n" +
                    "  mainImageUrl       = " + mainImageUrl + "\n" +
                    "  title              = " + title + "\n" +
                    "  description        = " + desc + "\n" +
                    "  callToActionText   = " + ctaText + "\n" +
                    "  adFrom             = " + adFrom + "\n" +
                    "  adChoiceIconUrl    = " + adChoiceIconUrl + "\n" +
                    "  adLogoView         = " + adLogoView + "\n" +
                    "  adLogoBitmap       = " + adLogo + "\n" +
                    "  domain             = " + domain + "\n" +
                    "  warning            = " + warning);
        }
    }

    // 倒计时未结束时显示剩余秒数且不可点击, 结束后显示跳过文案
    public static void updateSkipViewText(int remainingSeconds, View skipView) {
        // A null skipView is ignored. For example, remainingSeconds 3 shows "3" and makes the view
        // unclickable, while 0 or below shows the localized skip text plus " >" and makes it
        // clickable. A view that is not a TextView only has its clickability changed.
        if (skipView != null) {
            String text = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_skip) + " >";
            if (remainingSeconds <= 0) {
                skipView.setClickable(true);
            } else {
                skipView.setClickable(false);
                text = String.valueOf(remainingSeconds);
            }
            if (skipView instanceof TextView) {
                ((TextView) skipView).setText(text);
                AdxLogger.error("TopOnAdConvertor", "updateSkipViewText --->>> " + text);
            }
        }
    }

    /**
     * Builds the custom show JSON from media id, package name, OS, SDK name, search id, a fixed
     * bidding_discount and an optional media_extra. Any exception ends filling early and keeps the
     * fields already added.
     */
    public String buildBidJson(final AdRequestParam requestParam) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("media_id", BiddingConfigManager.getInstance().getMediaId());
            String packageName = "";
            // The package name comes from the stored context first. A blank result falls back to
            // the package name from BiddingConfigManager.
            if (ValueChecks.isNonNull(contextRef) && ValueChecks.isNonNull(contextRef.get())) {
                packageName = ((Context) contextRef.get()).getPackageName();
            }
            packageName = ValueChecks.isBlankString(packageName) ? BiddingConfigManager.getInstance().getPackageName() : packageName;
            jsonObject.put("package_name", packageName);
            jsonObject.put("os", "Android");
            jsonObject.put("media_user_id", AdRequestStats.sdkName);
            jsonObject.put("search_id", getSearchId());
            jsonObject.put("bidding_discount", 10000);
            // The do-while(false) block lets break skip media_extra when the S2S_MEDIA_EXTRA value
            // is blank.
            do { // s2s media_extra
                if (ValueChecks.isNonNull(requestParam)) {
                    BaseBundle extraBundle = requestParam.getExtraBundle();
                    if (ValueChecks.isNonNull(extraBundle)
                            && extraBundle.containsKey("S2S_MEDIA_EXTRA")) {
                        String mediaExtra = extraBundle.getString("S2S_MEDIA_EXTRA");
                        if (!ValueChecks.isNotBlankString(mediaExtra)) {
                            break;
                        }
                        jsonObject.put("media_extra", mediaExtra);
                    }
                }
            } while (false);
        } catch (Throwable throwable) {
        }

        String json = jsonObject.toString();
        AdxLogger.info("TopOnAdConvertor", "jsonObject.toString(): " + json);
        return json;
    }

    @Override
    public ViewGroup loadNativeView(final ViewGroup vg, ADEventListener relEventListener) {
        // Only SDK ads that are interactive get a click view; every other case returns null.
        if (!isBrilanoAd(sessionKey)) {
            return null;
        }
        if (adData != null && adData.isInteractive()) {
            return createClickView(vg);
        }
        return null;
    }

    // 自渲染
    @Override
    public void showBannerAd(final ViewGroup bindView, final ViewGroup closeView, final ADEventListener relEventListener) {
        // Returns silently when adData is missing, the ad is not interactive, or there is no
        // adNetworkInfo.
        if (adData == null || !adData.isInteractive() || adNetworkInfo == null) {
            return;
        }
        // The bind view's context is preferred when it is an Activity; otherwise the top tracked
        // Activity is used.
        if (bindView.getContext() instanceof Activity) {
            final Context context = bindView.getContext();
            contextRef = new WeakReference(context);
        } else {
            final Activity tempContext = ActivityTracker.getInstance().getTopActivity();
            contextRef = new WeakReference(tempContext);
        }

        // The top Activity can be null. Returning here skips all the view work that follows.
        if (contextRef.get() == null) {
            AdxLogger.debug("TopOnAdConvertor", "convertVideoView mContext.get() is null");
            return;
        }
        final NativeAd nativeAd = (NativeAd) sessionKey;
        // Views are found by name in the bound layout. Any of them may be null, and each later use
        // is guarded by a null or type check.
        final View tvTitle = PositionMapUtils.findByName(bindView, "title");
        final RelativeLayout flImage = (RelativeLayout) PositionMapUtils.findByName(bindView, "imageLayout");
        final View appLogo = PositionMapUtils.findByName(bindView, "app_logo");
        final View appDesc = PositionMapUtils.findByName(bindView, "desc");
        final View viewNow = PositionMapUtils.findByName(bindView, "view_now");
        final View ivClose = PositionMapUtils.findByName(bindView, "close_button");
        final LinearLayout adLogoLayout = (LinearLayout) PositionMapUtils.findByName(bindView, "ad_icon_view");
        bindView.setTag("dorratixBannerView");
        final View tvSkip = PositionMapUtils.findByName(bindView, "ad_skip");
        final View tvLearnMore = PositionMapUtils.findByName(bindView, "ad_learn_more");
        try {
            final View mediaMes = PositionMapUtils.findByName(bindView, "media_mes");
            if (mediaMes instanceof TextView) {
                ((TextView) mediaMes).setBackgroundResource(R.drawable.bg_qm_ad_rounded_transparent_overlay);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // view_now,进度条
        try {
            // The progress bar and the view-now button apply only when adConvertVideoType is 1.
            // Errors here are logged and not rethrown, so the rest of the banner still renders.
            if (adNetworkInfo.getSlotItemConfig() != null && adNetworkInfo.getSlotItemConfig().adConvertVideoType == 1) {
                progressBarView = (ViewGroup) PositionMapUtils.findByName(bindView, "fl_progressBar_view");
                viewNowView = PositionMapUtils.findByName(bindView, "ad_view_now");
                if (progressBarView instanceof FrameLayout) {
                    progressBarView.setVisibility(View.VISIBLE);
                    progressBar = createProgressBar((Context) contextRef.get());
                    progressBarView.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (viewNowView != null && adNetworkInfo.getSlotItemConfig().adViewNowBtnSwitch == 1) {
                    //创建动画
                    viewNowView.setVisibility(View.VISIBLE);
                    playScaleAnimation(viewNowView);
                }
                AdxLogger.debug("TopOnAdConvertor", "进度条 adConvertVideoType==1 adProgressBar = " + progressBar +
                        " ,viewNow = " + viewNowView);
            }
        } catch (Throwable e) {
            AdxLogger.error("TopOnAdConvertor", "ProgressBar render error = " +
                    e.getMessage());
        }
        try {
            final Context context = (Context) contextRef.get();
            final ATNativeAdView maxNativeAdView = new ATNativeAdView(context);
            // The same list serves as both the click views and the creative click views in the
            // prepare info.
            List<View> clickViews = new ArrayList<View>();

            // 通过ViewBinder对不同的广告布局层进行绑定
            QMNativeAdViewBinder.Builder viewBuilder = new QMNativeAdViewBinder.Builder(bindView);
            if (tvTitle != null) {
                clickViews.add(tvTitle);
                viewBuilder.setTitleTextViewId(tvTitle.getId());
            }
            if (appDesc != null) {
                clickViews.add(appDesc);
                viewBuilder.setBodyTextViewId(appDesc.getId());
            }
            if (viewNow != null) {
                clickViews.add(viewNow);
                viewBuilder.setCallToActionButtonId(viewNow.getId());
            }
            if (ivClose != null) {
                clickViews.add(ivClose);
            }
            if (flImage != null) {
                clickViews.add(flImage);
                viewBuilder.setMediaContentViewGroupId(flImage.getId());
            }
            final ATNativeMaterial adMaterial = nativeAd.getAdMaterial();
            if (adMaterial != null) {
                // The icon is shown only when the material has a non-blank icon URL, drawn with
                // 7dp rounded corners from the URL returned by adData.getDescription(). Otherwise
                // the icon id is set to -1 so that bindNativeViews skips it.
                if (appLogo != null) {
                    if (ValueChecks.isNotBlankString(adMaterial.getIconImageUrl())) {
                        appLogo.setVisibility(View.VISIBLE);
                        clickViews.add(appLogo);
                        viewBuilder.setIconContentViewId(appLogo.getId());
                        float radius = DisplayUtils.dpToPx(7f);
                        ImageLoaderApi.builder()
                                .url(adData.getDescription())
                                .transform(new RoundedCornerTransform(radius, 0.0f, 0))
                                .into((ImageView) appLogo);
                    } else {
                        viewBuilder.setIconContentViewId(-1);
                        appLogo.setVisibility(View.GONE);
                    }
                }

                // The material's icon view is placed into the ad logo layout, and the layout
                // becomes clickable. Without such a view, the layout is hidden.
                if (adLogoLayout != null) {
                    View adChoiceIcon = adMaterial.getAdIconView();
                    if (adChoiceIcon != null) {
                        adLogoLayout.setVisibility(View.VISIBLE);
                        adLogoLayout.addView(adChoiceIcon);
                        clickViews.add(adLogoLayout);
                    } else {
                        adLogoLayout.setVisibility(View.GONE);
                    }
                }
            }
            QMNativeAdViewBinder viewBinder = viewBuilder.build();

            ATNativePrepareExInfo prepareInfo = new ATNativePrepareExInfo();
            prepareInfo.setParentView(maxNativeAdView);
            bindNativeViews(adMaterial, viewBinder, prepareInfo);
            prepareInfo.setClickViewList(clickViews);
            prepareInfo.setCreativeClickViewList(clickViews);

            View adViewContainer = viewBinder.getAdViewContainer();
            // The material's media view is centered inside the image layout at full width with
            // wrapped height.
            if (adMaterial != null && flImage != null) {
                View media = adMaterial.getAdMediaView();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                flImage.addView(media, layoutParams);
            }
            // The SDK view is attached to closeView rather than bindView, and its final prepare
            // step is posted so it runs after attachment.
            closeView.addView(maxNativeAdView);
            maxNativeAdView.post(new NativeAdRenderRunnable(this,
                    nativeAd, maxNativeAdView, adViewContainer, prepareInfo));
        } catch (Throwable e) {
            AdxLogger.error("TopOnAdConvertor", "maxNativeAdView render error = " + e.getMessage());
        }
        // The CTA text is localized. Any failure while setting it falls back to the literal "View
        // now".
        if (viewNow != null) {
            TextView v = (Button) viewNow;
            AdxLogger.debug("TopOnAdConvertor", "信息流 render-修改前viewNow文案: " + v.getText().toString());
            try {
                ((Button) viewNow).setText(((Context) contextRef.get()).getString(R.string.qm_oversea_view_details));
            } catch (Throwable e) {
                AdxLogger.debug("TopOnAdConvertor", "信息流 render-多语言viewNow文案-Throwable: " + e.getMessage());
                v.setText("View now");
            }
            AdxLogger.debug("TopOnAdConvertor", "信息流 render-修改后viewNow文案: " + v.getText().toString());
        }

        // 关闭按钮增大触控点 close_button
        if (ivClose != null) {
            // The close and skip buttons get touch areas expanded relative to the image layout and
            // closeView, and each gets its own click listener.
            setTouchExpand(ivClose, flImage, closeView);
            ivClose.setOnClickListener(new CloseClickListener(this, ivClose, closeView));
        }
        // 了解更多
        if (tvLearnMore instanceof TextView) {
            TextView tvLMore = (TextView) tvLearnMore;
            tvLMore.setText(R.string.qm_oversea_learn_more);
        }
        // ad_skip
        if (tvSkip != null) {
            setTouchExpand(tvSkip, flImage, closeView);
            tvSkip.setOnClickListener(new SkipVideoClickListener(this, relEventListener, tvSkip, closeView));
        }
        // The native dispatcher is installed only after the close button, image layout and
        // closeView have been wired, because it receives them as arguments.
        adNetworkInfo.setStrategy(new NativeCallbackDispatcher(this, ivClose, flImage, closeView, relEventListener));
        // 进度条
        if (adNetworkInfo.getSlotItemConfig() != null && adNetworkInfo.getSlotItemConfig().adConvertVideoType == 1
                && relEventListener instanceof ADVideoEventListener) {
            // 进度条Banner 广告视频上屏时间为配置值
            int showTime = adNetworkInfo.getSlotItemConfig().getAdConvertVideoTime();
            ((TopOnAdData) adData).startVideoCountdown(showTime, flImage, new VideoEventForwarder(this, (ADVideoEventListener) relEventListener, tvSkip, bindView));
        }
    }

}
