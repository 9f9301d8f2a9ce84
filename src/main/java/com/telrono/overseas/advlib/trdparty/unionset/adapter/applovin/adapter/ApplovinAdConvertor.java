/*
 * Adapts AppLovin MAX ads, held in an AdRequestState, to the library's common ad-object interface
 * by extending BaseAdConvertor. The constructor wraps the request's ad in an AppLovinAdWrapper as
 * adData, and the isInteractive and isAutoPlay flags on adData choose between native rendering and
 * full-screen showing. Each render or show method checks the concrete MAX type returned by
 * adNetworkInfo.getNativeAd(), installs a matching event callback through setStrategy, and then
 * shows or binds the ad; native paths also treat sessionKey as the MaxAd. Views and helpers
 * created while rendering are kept in fields so that later calls and recycle can reach them.
 * appendOriginInfo adds the mediation winner's network, placement and scaled revenue to tracking
 * maps.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ViewUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.LogoImageHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction.InteractionDialog;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.platform.ApplovinPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.manager.AdPlatformManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import ad.applovin.listeners.BannerEventCallback;
import ad.applovin.listeners.CloseClickListener;
import ad.applovin.listeners.CloseClickListener2;
import ad.applovin.listeners.AdEventCallback;
import ad.applovin.listeners.InteractionEventCallback;
import ad.applovin.listeners.NativeAdRenderTask;
import ad.applovin.listeners.NativeEventCallback;
import ad.applovin.listeners.NativeRenderTask;
import ad.applovin.listeners.RewardVideoEventCallback;
import ad.applovin.listeners.SkipClickListener;
import ad.applovin.listeners.SplashAdCallback;
import ad.applovin.listeners.VideoEventForwarder;

/**
 * Keeps per-ad UI state between calls: the styled banner wrapper, progress views for video slots,
 * the interstitial dialog and the video countdown. recycle tears down the MAX object and the
 * countdown.
 */
public class ApplovinAdConvertor extends BaseAdConvertor {

    //banner render
    public WeakReference mContext;
    /**
     * Set by showInterstitial each time the interactive branch shows the native ad in a dialog,
     * replacing any earlier dialog.
     */
    public InteractionDialog interactionDialog;
    public CountdownHelper utilsHelper;
    /**
     * Built by renderBanner from the JSON style, or a bare FrameLayout when no style is found, and
     * reused on later calls, since renderBanner builds it only while it is null.
     */
    public ViewGroup bannerContainer;

    //ProgressBar render view_now
    public ViewGroup progressContainer = null;
    /**
     * Set by showBannerAd only when the slot's adConvertVideoType is 1 and the fl_progressBar_view
     * view is a FrameLayout.
     */
    public ProgressBar progressBar = null;
    /**
     * Filled from the ad_view_now view in the same video branch. It is a different view from the
     * local view_now button that showBannerAd binds as the call-to-action.
     */
    public View viewNow = null;
    /**
     * Read once from MtlConfigManager when the convertor is constructed, so later config changes
     * do not reach an existing instance.
     */
    public int configValue = MtlConfigManager.getInstance().getPrePlayAdSkipBtnTime();
    /**
     * recycle finishes it with reason CLOSE_VIDEO and clears it; null means there is no countdown
     * to stop.
     */
    public CountdownHelper2 videoController;

    /**
     * Wraps the request's native ad in an AppLovinAdWrapper as adData; without a request state,
     * only the session key is wrapped. Every render method below reads adData, so it is set before
     * any of them can run.
     */
    public ApplovinAdConvertor(AdRequestState adRequestState, AdRequestParam requestParam) {
        super(adRequestState, requestParam);
        if (adRequestState != null) {
            adData = new AppLovinAdWrapper(sessionKey, adRequestState.getNativeAd());
        } else {
            adData = new AppLovinAdWrapper(sessionKey);
        }
        AdxLogger.info("ApplovinAdConvertor", "dspAdModelWrapper:" + adData.toString());
    }
    /**
     * Shows the localized skip label followed by " >" and makes the view clickable once timeout is
     * 0 or below; while timeout is positive it shows only the remaining count and blocks clicks.
     * Example: timeout 3 shows "3" and is not clickable, while timeout 0 shows the label plus "
     * >". The text changes only for TextView instances, but clickability changes for any view.
     */
    public static void setSkipViewText(View skipView, int timeout) {
        if (skipView != null) {
            String skipLabel = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_skip);
            String text = skipLabel + " >";
            if (timeout <= 0) {
                skipView.setClickable(true);
            } else {
                skipView.setClickable(false);
                text = String.valueOf(timeout);
            }

            if (skipView instanceof TextView) {
                ((TextView) skipView).setText(text);
                AdxLogger.error("ApplovinAdConvertor","updateSkipViewText --->>> "+text);
            }
        }
    }
    /**
     * Treats any object whose class name starts with com.applovin as an AppLovin ad, but only
     * while ApplovinPlatform is enabled; null always returns false.
     */
    public static boolean isAppLovinObject(Object object) {
        return ApplovinPlatform.isEnabled() && object != null && object.getClass().getName().startsWith("com.applovin");
    }

    @Override
    public boolean isAdOf(Object intance) {
        return isAppLovinObject(intance);
    }

    /**
     * Rewarded, interstitial and app-open ads answer with the MAX isReady flag. Banners, native
     * loaders and a missing request state defer to the base class. The rewarded, splash and
     * interstitial show paths use this as their readiness check.
     */
    @Override
    public boolean isPreloadEnabled() {
        AdRequestState state = this.adNetworkInfo;
        if (state != null) {
            Object ad = state.getNativeAd();
            if (ad instanceof MaxRewardedAd)
                return ((MaxRewardedAd) ad).isReady();
            if (ad instanceof MaxInterstitialAd)
                return ((MaxInterstitialAd) ad).isReady();
            if (ad instanceof MaxAppOpenAd)
                return ((MaxAppOpenAd) ad).isReady();
        }
        return super.isPreloadEnabled();
    }

    @Override
    public String getPlatformName() {
        return "APPLOVIN";
    }

    @Override
    public ICliBundle getBundle() {
        // Starts from the base bundle. For interactive native ads it adds the logo URL, sets
        // applogo only inside an already present appInfo bundle, and adds the interaction type;
        // the source mark is added in every case.
        ICliBundle bundle = super.getBundle();
        if (adData != null && adData.isInteractive()) {
            bundle.tbundle.putString("ad_logo_url", adData.getCreativeId2()); // LogoUrl
            Bundle adInfo = bundle.tbundle.getBundle("appInfo");
            if (adInfo != null) {
                adInfo.putString("applogo", adData.getDescription()); // AppLogoUrl
            }
            bundle.tbundle.putInt("interaction_type", adData.getPlayMode());
        }
        bundle.tbundle.putString("source_mark", "applovin·");
        return bundle;
    }

    /**
     * The network name is available only while the payload is a MaxAd; otherwise the base source
     * is returned.
     */
    @Override
    public String getAdSource() {
        if (this.adNetworkInfo != null && this.adNetworkInfo.getPayload() instanceof MaxAd) {
            return ((MaxAd)this.adNetworkInfo.getPayload()).getNetworkName();

        }
        return super.getAdSource();
    }

    @Override
    public void recycle() {
        // Destroys the MAX object by checking its concrete type in a fixed order; any other type
        // is left alone.
        AdRequestState state = this.adNetworkInfo;
        if (state != null) {
            Object ad = state.getNativeAd();
            if (ad instanceof MaxRewardedAd) {
                ((MaxRewardedAd) ad).destroy();
            } else if (ad instanceof MaxInterstitialAd) {
                ((MaxInterstitialAd) ad).destroy();
            } else if (ad instanceof MaxAppOpenAd) {
                ((MaxAppOpenAd) ad).destroy();
            } else if (ad instanceof MaxNativeAdLoader) {
                ((MaxNativeAdLoader) ad).destroy();
            } else if (ad instanceof MaxAdView) {
                ((MaxAdView) ad).destroy();
            } else if (ad instanceof ApplovinAdLoaderWrapper) {
                ((ApplovinAdLoaderWrapper) ad).destroy();
            }
        } else {
            AdxLogger.error("ApplovinAdConvertor", "observerEntity is null, cannot recycle ad loader");
        }
        // The countdown is stopped even when there is no request state, and a second call finds
        // videoController null and skips this step.
        CountdownHelper2 controller = this.videoController;
        if (controller != null) {
            controller.finishWithReason("CLOSE_VIDEO");
            this.videoController = null;
        }
    }

    /**
     * Acts only when the container is non-null, sessionKey is a MaxAd and the stored ad is a
     * MaxAdView. It clears the host, inserts the styled wrapper, places a click view inside the
     * style's imageLayout child (or the wrapper itself), moves the MaxAdView into that click view,
     * and installs BannerEventCallback.
     */
    @Override
    public void renderBanner(ViewGroup adContainer, AdRequestParam.ADBannerListener adBannerListener, IMultiAdObject.ADStateListener adStatusListener) {
        if (adContainer != null) {
            if (sessionKey instanceof com.applovin.mediation.MaxAd) {

                // Banners are drawn only for a MaxAdView; any other stored type leaves the
                // container untouched.
                if (adNetworkInfo.getNativeAd() instanceof MaxAdView) {
                    ViewGroup originalAdContainer = adContainer;

                    // The click wrapper is created before the host is cleared; the MaxAdView is
                    // later placed inside it.
                    ViewGroup darkCloseContainer = createClickView(adContainer);
                    adContainer.removeAllViews();

                    Reference contextReference = new WeakReference(adContainer.getContext());
                    if (bannerContainer == null) {
                        // A style id of 0 from the slot config falls back to a fixed default id
                        // before the JSON style cache is searched.
                        int layoutId = adNetworkInfo.getSlotItemConfig().getStyleid();
                        if (layoutId == 0) {
                            layoutId = 6450888;
                        }
                        AdxLogger.debug("ApplovinAdConvertor", "styleid --->> "+layoutId);
                        JsonStyleBean jsonStyleBean = JsonStyleCache.findStyleById(String.valueOf(layoutId));
                        if (jsonStyleBean != null) {
                            // The styled view is built from the cached style, using an AdsObject
                            // made from cliBundle as its data.
                            JsonViewBuilder jsonViewBuilder = new JsonViewBuilder((Context) contextReference.get(),
                                    AdsObject.fromBottomingUnion(cliBundle),
                                    null);
                            // Only a ViewGroup result is kept. Any other view, or a missing style,
                            // leaves bannerContainer null, so the FrameLayout fallback below is
                            // used.
                            View preView = jsonViewBuilder.parseView(jsonStyleBean);
                            if (preView instanceof ViewGroup) {
                                bannerContainer = (ViewGroup) preView;
                            }
                        }
                    }
                    //兜底模版
                    if (bannerContainer == null) {
                        bannerContainer = new FrameLayout((Context) contextReference.get());
                    }
                    // Uses match-parent width and wrap-content height (-1 is MATCH_PARENT, -2 is
                    // WRAP_CONTENT).
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
                    bannerContainer.setLayoutParams(layoutParams);
                    adContainer = bannerContainer;
                    // The wrapper may be reused from an earlier call, and Android rejects addView
                    // for a child that still has a parent, so it is detached first.
                    ViewUtils.removeFromParent(originalAdContainer, adContainer);
                    originalAdContainer.addView(adContainer);

                    // The click wrapper goes into the style's imageLayout child when that is a
                    // ViewGroup, and otherwise directly into the wrapper.
                    View bannerImageLayout = PositionMapUtils.findViewByName(adContainer, "imageLayout");
                    if (bannerImageLayout instanceof ViewGroup) {
                        ViewUtils.removeFromParent((ViewGroup) bannerImageLayout, darkCloseContainer);
                        ((ViewGroup) bannerImageLayout).addView(darkCloseContainer);
                    } else {
                        ViewUtils.removeFromParent(adContainer, darkCloseContainer);
                        adContainer.addView(darkCloseContainer);
                    }

                    // #region closeView
                    View closeView = PositionMapUtils.findViewByName(adContainer, "image_close");
                    if (closeView != null) {
                        // When the style has a close view, it gets an enlarged touch area and a
                        // CloseClickListener bound to the host container.
                        setTouchExpand(closeView, bannerImageLayout, originalAdContainer);
                        // 设置关闭按钮点击事件
                        CloseClickListener listener = new CloseClickListener(this, adStatusListener, closeView, originalAdContainer);
                        closeView.setOnClickListener(listener);

                    }

                    // #endregion

                    // #region mediaViews

                    if (adNetworkInfo.getNativeAd() instanceof View) {
                        // The MaxAdView itself is the rendered banner. It is moved into the click
                        // wrapper at wrap-content size, and the show is reported only on this
                        // path.
                        View bannerView = (View) adNetworkInfo.getNativeAd();
                        ViewUtils.removeFromParent(darkCloseContainer, bannerView);
                        darkCloseContainer.addView(bannerView, new ViewGroup.LayoutParams(-2, -2));
                        // #endregion
                        reportEvent("dsp_show_trigger");
                    }
                    // Replaces the request's strategy, so later MAX banner events are routed with
                    // these views and listeners.
                    this.adNetworkInfo.setStrategy(new BannerEventCallback(this,adBannerListener,adStatusListener,closeView,bannerImageLayout,originalAdContainer));

                }
            }
        }
    }

    /**
     * Shows the preloaded rewarded ad. A null or finishing activity is reported to the reward
     * listener with error_code 10000; a not-ready ad reports onVideoError with null arguments; a
     * missing request state returns silently.
     */
    @Override
    public void showLandingPage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (rewardVideoListener != null) {
                Bundle args = new Bundle();
                args.putString("error_code", "10000");
                args.putString("error_msg", "onShowRewardVideo: activity is null or finishing");
                rewardVideoListener.onVideoError(args);
            }
            System.out.println("onShowRewardVideo: activity is null or finishing");
            return;
        }
        if (adNetworkInfo == null) return;

        // The callback is replaced before the readiness check, so it changes even when the rewarded
        // ad is not shown.
        this.adNetworkInfo.setStrategy(new RewardVideoEventCallback(this));

        // Only a MaxRewardedAd is shown; any other stored type ends here after the callback has
        // already been swapped.
        if (this.adNetworkInfo.getNativeAd() instanceof MaxRewardedAd) {
            MaxRewardedAd rewardedAd = (MaxRewardedAd) this.adNetworkInfo.getNativeAd();

            if (isPreloadEnabled()) {
                rewardedAd.showAd(activity);
                reportEvent("dsp_show_trigger");
            } else {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onVideoError(null);
                }
                System.err.println("The reward ad is not ready yet.");
            }

        }

    }

    /**
     * Shows a ready MaxAppOpenAd after installing SplashAdCallback, and reports a not-ready ad
     * through onAdFailed. A null container or a different stored ad type does nothing.
     */
    @Override
    public void renderSplash(ViewGroup splashContainer, IMultiAdObject.SplashEventListener splashEventListener) {
        if (splashContainer != null) {
            if (adNetworkInfo.getNativeAd() instanceof MaxAppOpenAd) {
                this.adNetworkInfo.setStrategy(new SplashAdCallback(this,splashEventListener));
                MaxAppOpenAd appOpenAd = (MaxAppOpenAd) adNetworkInfo.getNativeAd();
                if (isPreloadEnabled()) {
                    appOpenAd.showAd();
                    reportEvent("dsp_show_trigger");
                } else {
                    if (splashEventListener != null) splashEventListener.onAdFailed("The app open ad is not ready yet.");
                    System.err.println("The app open ad is not ready yet.");
                }

            }
        }
    }

    /**
     * Returns the click wrapper around intoView for interactive ads whose sessionKey is an
     * AppLovin object, and null otherwise; showInterstitial treats null as nothing to show.
     */
    @Override
    public ViewGroup loadNativeView(ViewGroup intoView, IMultiAdObject.ADEventListener adStateListener) {
        if(!isAppLovinObject(sessionKey)) return null;
        if (adData != null && adData.isInteractive()) {
            return createClickView(intoView);
        }
        return null;
    }

    /**
     * Template native rendering. Named views found in the style (title, imageLayout, desc,
     * app_logo, view_now) are bound into a MaxNativeAdViewBinder, a MaxNativeAdView is added to
     * nativeView, and NativeAdRenderTask is posted to nativeView's queue. Close, skip and
     * learn-more views are wired next, AdEventCallback becomes the strategy, and video slots
     * finally get a countdown bound to the media view.
     */
    @Override
    public void showBannerAd(ViewGroup adContainer, ViewGroup nativeView, IMultiAdObject.ADEventListener adStateListener) {
        //Applovin 信息流广告
        if (adData == null || !adData.isInteractive() || !(adNetworkInfo.getNativeAd() instanceof MaxNativeAdLoader)) {
            return;
        }

        // Prefers an Activity context from the container and otherwise uses the top activity from
        // ActivityTracker; it stops when neither is available.
        if (adContainer.getContext() instanceof Activity) {
            mContext = new WeakReference<>(adContainer.getContext());
        } else {
            mContext = new WeakReference<>(ActivityTracker.getInstance().getTopActivity());
        }
        if (null == mContext.get()) {
                AdxLogger.debug("ApplovinAdConvertor", "convertVideoView mContext.get() is null");
                return;
                }


        MaxNativeAdLoader adLoader = (MaxNativeAdLoader) adNetworkInfo.getNativeAd();
        MaxAd ad = (MaxAd) sessionKey;
        View appTitle = PositionMapUtils.findViewByName(adContainer, "title");
        View appImage = PositionMapUtils.findViewByName(adContainer, "imageLayout");
        View appLogo = PositionMapUtils.findViewByName(adContainer, "app_logo");
        View itemId = PositionMapUtils.findViewByName(adContainer, "desc");
        // The desc view is used as the binder's body text view.
        View appComment = itemId;
        View viewNow = PositionMapUtils.findViewByName(adContainer, "view_now");
        View appCloseBtn = PositionMapUtils.findViewByName(adContainer, "close_button");
        adContainer.setTag("dorratixBannerView");
        MaxNativeAdViewBinder.Builder nativeAdViewBinderBuilder = new MaxNativeAdViewBinder.Builder(adContainer);
        View adSkipView = PositionMapUtils.findViewByName(adContainer, "ad_skip");
        View adLearnMore = PositionMapUtils.findViewByName(adContainer, "ad_learn_more");
        try {
            // For video-type slots (adConvertVideoType 1), a progress bar fills
            // fl_progressBar_view and ad_view_now is shown with a scale animation when
            // adViewNowBtnSwitch is 1. Any error in this step is logged and rendering continues.
            if (adNetworkInfo.getSlotItemConfig().adConvertVideoType == 1) {
                progressContainer = (ViewGroup) PositionMapUtils.findViewByName(adContainer, "fl_progressBar_view");
                this.viewNow = PositionMapUtils.findViewByName(adContainer, "ad_view_now");
                //创建视图
                if (progressContainer instanceof FrameLayout) {
                    progressContainer.setVisibility(View.VISIBLE);
                    progressBar = createProgressBar((Context) mContext.get());
                    ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(-1, -1);
                    progressContainer.addView(progressBar, layoutParams1);
                }
                if (this.viewNow != null && adNetworkInfo.getSlotItemConfig().adViewNowBtnSwitch == 1) {
                    this.viewNow.setVisibility(View.VISIBLE);
                    //动画
                    playScaleAnimation(this.viewNow);
                }
                AdxLogger.debug("ApplovinAdConvertor","进度条 adConvertVideoType==1 adProgressBar = " + progressBar + " ,viewNow = " + this.viewNow);
            }
        } catch (Throwable t) {
            AdxLogger.error("ApplovinAdConvertor","ProgressBar render error = " + t.getMessage());
        }

        // The local view_now view, not the ad_view_now field set above, is bound as the
        // call-to-action button.
        if (viewNow != null) {
            AdxLogger.info("ApplovinAdConvertor","信息流 render&绑定cta前-viewNow文案: " + ((Button) viewNow).getText().toString());
            nativeAdViewBinderBuilder.setCallToActionButtonId(viewNow.getId());
        }
        if (appTitle != null) {
            nativeAdViewBinderBuilder.setTitleTextViewId(appTitle.getId());
        }
        if (appImage != null) {
            nativeAdViewBinderBuilder.setMediaContentViewGroupId(appImage.getId());
        }
        if (appComment != null) {
            nativeAdViewBinderBuilder.setBodyTextViewId(appComment.getId());
        }
        // The icon is bound only when the MAX native ad already has an icon drawable; a URI alone
        // is logged but leaves app_logo unbound and its visibility unchanged.
        if (appLogo != null) {
            MaxNativeAd mxNativeAd = ad.getNativeAd();
            if (mxNativeAd != null) {
                MaxNativeAd.MaxNativeAdImage mainImage = mxNativeAd.getIcon();
                AdxLogger.info("ApplovinAdConvertor","信息流 渲染图片视频-mediaView: " + mxNativeAd.getMediaView());

                boolean appLogoUri = false;
                if (mainImage != null) {
                    appLogoUri = mainImage.getUri() != null;
                }
                boolean appLogoDrawable = false;
                if (mainImage != null) {
                    appLogoDrawable = mainImage.getDrawable() != null;
                }

                AdxLogger.info("ApplovinAdConvertor","信息流_appAdvertiser: " + mxNativeAd.getAdvertiser());
                AdxLogger.info("ApplovinAdConvertor","信息流_appLogoUri: " + (appLogoUri ? mainImage.getUri().toString() : "appLogoUri==null") + " ,IconView: " + mxNativeAd.getIconView());
                AdxLogger.info("ApplovinAdConvertor","信息流_appLogoDrawable: " + (appLogoDrawable ? mainImage.getDrawable().toString() : "getDrawable==null") + " ,IconView: " + mxNativeAd.getIconView());
                if (appLogoDrawable) {
                    appLogo.setVisibility(View.VISIBLE);
                    nativeAdViewBinderBuilder.setIconImageViewId(appLogo.getId());
                    applyRoundedCorner(appLogo);
                }

            }
        }

        // Every id set on the builder refers to a view inside adContainer, the view the builder
        // was created with.
        MaxNativeAdViewBinder maxNativeAdViewBinder = nativeAdViewBinderBuilder.build();
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(maxNativeAdViewBinder, (Context) mContext.get());
        // The MaxNativeAdView is added to nativeView before NativeAdRenderTask is posted, so the
        // task runs after the view is in place.
        nativeView.addView(maxNativeAdView);
        nativeView.post(new NativeAdRenderTask(this, adLoader, maxNativeAdView, ad));

        // After binding, the call-to-action text is replaced with the localized view-details
        // string; if the lookup throws, the literal "View now" is used.
        if (viewNow != null) {
            TextView btn = (Button)viewNow;
            String viewNowString = btn.getText().toString();
            AdxLogger.debug("ApplovinAdConvertor","信息流 render-修改前viewNow文案: " + viewNowString);
            try {
                ((Button) viewNow).setText(((Context) mContext.get()).getString(R.string.qm_oversea_view_details));
            } catch (Throwable t) {
                AdxLogger.debug("ApplovinAdConvertor","信息流 render-多语言viewNow文案-Throwable: " + t.getMessage());
                btn.setText("View now");
            }
            AdxLogger.debug("ApplovinAdConvertor","信息流 render-修改后viewNow文案: " + btn.getText().toString());
        }

        // #region closeView
        if (appCloseBtn != null) {
            // The close button gets a touch area enlarged relative to the image layout, and a
            // CloseClickListener2 that acts on nativeView.
            setTouchExpand(appCloseBtn, appImage, nativeView);
            // 设置关闭按钮点击事件
            CloseClickListener2 listener = new CloseClickListener2(this, appCloseBtn, nativeView);
            appCloseBtn.setOnClickListener(listener);
        }

        // #endregion

        if ((adLearnMore instanceof TextView)) {
            ((TextView) adLearnMore).setText(R.string.qm_oversea_learn_more);
        }
        // The skip view gets the same touch expansion and a SkipClickListener that receives
        // adStateListener and nativeView.
        if (adSkipView != null) {
            setTouchExpand(adSkipView, appImage, nativeView);
            SkipClickListener listener = new SkipClickListener(this, adStateListener, adSkipView, nativeView);
            adSkipView.setOnClickListener(listener);
        }

        // The callback is replaced only after all click listeners are attached.
        this.adNetworkInfo.setStrategy(new AdEventCallback(this,appCloseBtn,appImage,nativeView,adStateListener));

        // #region Applovin多标签_注册倒计时方法
        if (adNetworkInfo.getSlotItemConfig().adConvertVideoType == 1 && adStateListener instanceof IMultiAdObject.ADVideoEventListener) {
            // The countdown applies only to video-type slots whose listener can receive video
            // events. The slot's configured time and the media view go to AppLovinAdWrapper, whose
            // events are forwarded along with the skip view and container.
            IMultiAdObject.ADVideoEventListener videoEventListener = (IMultiAdObject.ADVideoEventListener) adStateListener;
            int countTiem = adNetworkInfo.getSlotItemConfig().getAdConvertVideoTime();
            ((AppLovinAdWrapper) this.adData).bindVideoStatus(countTiem, appImage,
                    new VideoEventForwarder(this, videoEventListener, adSkipView, adContainer));
        }
        // #endregion

    }

    /**
     * Only logs; no click views are registered through this path.
     */
    @Override
    public void registerClickViews(ViewGroup parentView, List<View> clickViews, IMultiAdObject.ADEventListener listener) {
        AdxLogger.debug("ApplovinAdConvertor", "bindEvent-nobinder");

    }

    /**
     * Self-rendered native binding driven by the caller's QMNativeAdViewBinder. The binder's
     * container is detached, its view ids are copied into a MaxNativeAdViewBinder, and a new
     * MaxNativeAdView replaces every child of intoView at full size; NativeRenderTask is then
     * posted to render the loaded ad into it. It returns early, reporting nothing, when the view,
     * binder, interactive data, loader type or a context is missing.
     */
    @Override
    public void bindNativeAd(ViewGroup intoView, QMNativeAdViewBinder binder, List<View> editClickTags, List<View> sendClickTags, IMultiAdObject.ADEventListener listener) {
        AdxLogger.debug("ApplovinAdConvertor", this.getClass().getName() + "bindEvent-binder");
        if (intoView != null && binder != null) {
            if (adData == null || !adData.isInteractive() || !(adNetworkInfo.getNativeAd() instanceof MaxNativeAdLoader)) {
                return;
            }
            // Any Throwable in binding is logged and reported through onRenderFailed. In that case
            // the MaxNativeAdView may not be added and the NativeEventCallback is never set.
            try {

                if (intoView.getContext() instanceof Activity) {
                    mContext = new WeakReference<>(intoView.getContext());
                } else {
                    mContext = new WeakReference<>(ActivityTracker.getInstance().getTopActivity());
                }
                if (null == mContext.get()) {
                    AdxLogger.debug("ApplovinAdConvertor", "bindEvent mContext.get() is null");
                    return;
                }
                AdxLogger.debug("ApplovinAdConvertor",this.getClass().getName() + "bindEvent-binder: next");

                MaxNativeAdLoader adLoader = (MaxNativeAdLoader) adNetworkInfo.getNativeAd();
                MaxAd ad = (MaxAd) sessionKey;

                // Detaches the binder's container from its current parent before it is handed to
                // the MAX binder builder below.
                ViewGroup viewGroup = (ViewGroup) binder.getAdViewContainer();
                ViewGroup viewGroupParent = (ViewGroup) viewGroup.getParent();
                if (viewGroupParent != null) {
                    AdxLogger.debug("ApplovinAdConvertor",this.getClass().getName() + " remove adViewContainer from adContainer");
                    viewGroupParent.removeView(viewGroup);
                }
                MaxNativeAdViewBinder.Builder nativeAdViewBinderBuilder = new MaxNativeAdViewBinder.Builder(viewGroup);
                View viewNow = viewGroup.findViewById(binder.getCallToActionButtonId());
                View appLogo = viewGroup.findViewById(binder.getIconImageViewId());

                if (viewNow != null) {
                    AdxLogger.info("ApplovinAdConvertor","自渲染信息流 render&绑定cta前-viewNow文案: " + ((Button) viewNow).getText().toString());
                }
                nativeAdViewBinderBuilder.setCallToActionButtonId(binder.getCallToActionButtonId());
                nativeAdViewBinderBuilder.setTitleTextViewId(binder.getTitleTextViewId());
                nativeAdViewBinderBuilder.setMediaContentViewGroupId(binder.getMediaContentViewGroupId());
                nativeAdViewBinderBuilder.setBodyTextViewId(binder.getBodyTextViewId());
                nativeAdViewBinderBuilder.setAdvertiserTextViewId(binder.getAdvertiserTextViewId());

                // Chooses the icon id. When an icon content group holds children, its first
                // child's id wins; otherwise the binder's icon image id is used unless it is -1,
                // which is treated as no view. Example: a group whose first child has id 42 binds
                // 42, whatever getIconImageViewId returns.
                if (binder.getIconContentViewId() != -1) {
                    View appLogoGroup = viewGroup.findViewById(binder.getIconContentViewId());
                    if (appLogoGroup instanceof ViewGroup) {
                        if (((ViewGroup) appLogoGroup).getChildCount() > 0) {
                            nativeAdViewBinderBuilder.setIconImageViewId(((ViewGroup) appLogoGroup).getChildAt(0).getId());
                        } else {
                            if (binder.getIconImageViewId() != -1) {
                                nativeAdViewBinderBuilder.setIconImageViewId(binder.getIconImageViewId());
                            }
                        }
                    } else {
                        if (binder.getIconImageViewId() != -1) {
                            nativeAdViewBinderBuilder.setIconImageViewId(binder.getIconImageViewId());
                        }
                    }
                }else{
                    if (binder.getIconImageViewId() != -1) {
                        nativeAdViewBinderBuilder.setIconImageViewId(binder.getIconImageViewId());
                    }
                }

                //Logo
                TextView adLogo = (TextView) viewGroup.findViewById(binder.getAdLogoTextViewId());
                // The ad logo is loaded only when both a logo URL and existing label text are
                // present. Text starting with "AD" in any case is normalized to "Ad", so
                // "ADVERTISEMENT" becomes "Ad" while "Sponsored" is kept.
                String iconUrl = this.adData.getCreativeId2();
                if (adLogo != null &&  !TextUtils.isEmpty(iconUrl)) {
                    CharSequence text = adLogo.getText();
                    if (!TextUtils.isEmpty(text)) {
                        text = text.toString();
                        if (text.toString().toUpperCase().startsWith("AD")) {
                            text = "Ad";
                        }
                        LogoImageHelper.loadLogo(adLogo, (Context) mContext.get(), (String) text, iconUrl);
                    }
                }

                // Unlike showBannerAd, a missing icon drawable here overrides any earlier icon id
                // with -1 and hides app_logo, so an icon given only as a URI is not bound.
                if (appLogo != null) {
                    MaxNativeAd mxNativeAd = ad.getNativeAd();
                    if (mxNativeAd != null) {

                        MaxNativeAd.MaxNativeAdImage mainImage = mxNativeAd.getIcon();
                        AdxLogger.info("ApplovinAdConvertor","自渲染信息流 渲染图片视频-mediaView: " + mxNativeAd.getMediaView());

                        boolean appLogoUri = false;
                        if (mainImage != null) {
                            appLogoUri = mainImage.getUri() != null;
                        }
                        boolean appLogoDrawable = false;
                        if (mainImage != null) {
                            appLogoDrawable = mainImage.getDrawable() != null;
                        }

                        AdxLogger.info("ApplovinAdConvertor","自渲染信息流_appAdvertiser: " + mxNativeAd.getAdvertiser());
                        AdxLogger.info("ApplovinAdConvertor","自渲染信息流_appLogoUri: " + (appLogoUri ? mainImage.getUri().toString() : "appLogoUri==null") + " ,IconView: " + mxNativeAd.getIconView());
                        AdxLogger.info("ApplovinAdConvertor","自渲染信息流_appLogoDrawable: " + (appLogoDrawable ? mainImage.getDrawable().toString() : "getDrawable==null") + " ,IconView: " + mxNativeAd.getIconView());
                        if (appLogoDrawable) {
                            appLogo.setVisibility(View.VISIBLE);
                            nativeAdViewBinderBuilder.setIconImageViewId(appLogo.getId());
                            applyRoundedCorner(appLogo);
                        } else {
                            nativeAdViewBinderBuilder.setIconImageViewId(-1);
                            appLogo.setVisibility(View.GONE);
                        }

                    }
                }


                MaxNativeAdViewBinder maxNativeAdViewBinder = nativeAdViewBinderBuilder.build();

                MaxNativeAdView maxNativeAdView = new MaxNativeAdView(maxNativeAdViewBinder, (Context) mContext.get());
                // Clears intoView and fills it with the MaxNativeAdView at match-parent size;
                // rendering itself happens in the NativeRenderTask posted to intoView.
                intoView.removeAllViews();
                intoView.addView(maxNativeAdView, new FrameLayout.LayoutParams(-1,-1));
                intoView.post(new NativeRenderTask(this, adLoader, maxNativeAdView, ad));

                // The call-to-action text is localized after binding, with a literal fallback if
                // the string lookup throws.
                if (viewNow != null) {
                    ((Button) viewNow).getText().toString();
                    try {
                        ((Button) viewNow).setText(((Context) mContext.get()).getString(R.string.qm_oversea_view_details));
                    } catch (Throwable t) {
                        AdxLogger.debug("ApplovinAdConvertor","自渲染信息流 render-多语言viewNow文案-Throwable: " + t.getMessage());
                        ((Button) viewNow).setText("View now");
                    }
                    AdxLogger.debug("ApplovinAdConvertor","自渲染信息流 render-修改后viewNow文案: " + ((Button) viewNow).getText().toString());
                }
                AdxLogger.debug("applovinad",this.getClass().getName() + "bindEvent-binder: callbackMethod");
                // The callback is set last, so it changes only when every binding step above
                // completed.
                this.adNetworkInfo.setStrategy(new NativeEventCallback(this, listener));
            } catch (Throwable t) {
                AdxLogger.debug("ApplovinAdConvertor",this.getClass().getName() + "bindEvent-binder-Throwable: " + t.getMessage());
                onRenderFailed(new Object[]{"bindEvent-binder-Throwable: " + t.getMessage()}, listener);
            }

        }
    }

    /**
     * For interactive MaxAd sessions, returns the MAX media view if there is one. Otherwise it
     * returns an ImageView that shows the main image drawable, or loads the image URI through
     * ImageLoaderApi when there is no drawable. Null is returned when the ad is not interactive,
     * or when the native ad, the main image or both image sources are missing.
     */
    @Override
    public View createAdView(Context context, ViewGroup intoView) {
        if (adData != null && adData.isInteractive()) {
            if (!(sessionKey instanceof MaxAd)) {
                return null;
            }
            MaxAd originAd = (MaxAd) sessionKey;
            MaxNativeAd nativeAd = originAd.getNativeAd();
            if (nativeAd == null) {
                return null;
            }

            View mediaView = nativeAd.getMediaView();
            if (mediaView != null) {
                return mediaView;
            }

            MaxNativeAd.MaxNativeAdImage mainImage = nativeAd.getMainImage();
            if (mainImage == null) {
                return null;
            }

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            if (mainImage.getDrawable() != null) {
                imageView.setImageDrawable(mainImage.getDrawable());
            } else if (mainImage.getUri() != null) {
                ImageLoaderApi.builder().url(String.valueOf(mainImage.getUri())).into(imageView);
            } else {
                return null;
            }
            return imageView;

        }
        return null;

    }

    /**
     * Has two paths. Interactive native ads are rendered into an ADBanner through loadNativeView
     * and showBannerAd, then shown in an InteractionDialog. Auto-play ads are shown as a
     * MaxInterstitialAd when ready. Data that is neither interactive nor auto-play does nothing.
     */
    @Override
    public void showInterstitial(Activity activity, IMultiAdObject.ADEventListener listener, IMultiAdObject.ADStateListener adStatusListener, DialogInterface.OnDismissListener internalDismissListener) {
        if (adData != null && adData.isInteractive()) {
            ADBanner adBanner = new ADBanner(activity, null);

            // Any error from setting the state listener is swallowed, and the dialog path
            // continues.
            try {
                adBanner.setADStateListener(adStatusListener);
            } catch (Throwable t) {
            }
            // Null from loadNativeView, meaning the session is not an AppLovin object, skips the
            // dialog entirely.
            ViewGroup adContainer = loadNativeView(adBanner, listener);

            if (adContainer != null) {
                // Countdown seconds come from the request's extra bundle and default to 5 when the
                // key is absent; they are stashed on the AdsObject after the banner is updated
                // with it.
                int countdown = requestParam.getExtraBundle().getInt("countdown_time", 5);
                // 创建AdsObject对象
                AdsObject adsObject = AdsObject.fromBottomingUnion(cliBundle);
                adBanner.updateViewWithAds(adsObject);
                adsObject.putStash("countDown", countdown);
                // 渲染关闭按钮
                View close = PositionMapUtils.findViewByName(adContainer, "close");
                View autoClose = PositionMapUtils.findViewByName(adContainer, "autoClose");
                View line = PositionMapUtils.findViewByName(adContainer, "line");

                // adBanner is the container searched for named views, and adContainer receives the
                // MaxNativeAdView.
                showBannerAd(adBanner, adContainer, listener);

                interactionDialog = new InteractionDialog(activity, adContainer, close, autoClose, line, adsObject);
                interactionDialog.setOnDismissListener(internalDismissListener);

                interactionDialog.show();
            }
        } else if (adData != null && adData.isAutoPlay()) {
            AdxLogger.info("ApplovinAdConvertor","InteractionAd-模版渲染:");
            // The callback is replaced before the readiness check, so it changes even when the
            // interstitial is not shown.
            this.adNetworkInfo.setStrategy(new InteractionEventCallback(this, listener, adStatusListener));
            Object ad = this.adNetworkInfo.getNativeAd();
            MaxInterstitialAd interstitialAd = null;
            if (ad instanceof MaxInterstitialAd)
                interstitialAd = ((MaxInterstitialAd) ad);
            // A stored object that is not an interstitial, or an ad that is not ready, is only
            // logged; no listener is told.
            if (interstitialAd != null && isPreloadEnabled()) {
                interstitialAd.showAd(activity);
                reportEvent("dsp_show_trigger");
            } else {
                System.err.println("onShowInteractionAd: 广告未准备好");
            }
        }
    }

    /**
     * When the payload is a MaxAd, adds the winning network name and placement, plus revenue for
     * every event except dspShow. For banners, originalSearchId and bannerPeriodCount are copied
     * only when both keys exist in the extra bundle.
     */
    @Override
    public void appendOriginInfo(Map<String, Object> appendTarget, String event) {
        super.appendOriginInfo(appendTarget, event);
        // 获取内部原始广告平台信息
        Object maxAd = this.adNetworkInfo.getPayload();
        if (maxAd instanceof MaxAd) {
            appendTarget.put("opt_mediation_winner_adsrc", ((MaxAd) maxAd).getNetworkName());
            appendTarget.put("opt_mediation_winner_slotid", ((MaxAd) maxAd).getNetworkPlacement());
            if (!"dspShow".equals(event)) {
                // MAX revenue is wrapped as a DecimalValue and passed through applyPriceScale with
                // the applovin key before it is stored, so the map holds the scaled value rather
                // than the raw one.
                DecimalValue revenue = DecimalValue.ofDouble(((MaxAd) maxAd).getRevenue());
                AdxLogger.info("ApplovinAdConvertor", "revenue: " + revenue);
                revenue = applyPriceScale(revenue, "applovin");
                AdxLogger.info("ApplovinAdConvertor", "revenue * discount: " + revenue);
                DecimalValue.putDecimal(appendTarget, "opt_mediation_winner_show_revenue", revenue);
            }
            appendTarget.put("opt_mediation_country_code", AdPlatformManager.getInstance().getPlatformName("applovin"));
            if (this.adNetworkInfo.getNativeAd() instanceof MaxAdView) {
                Bundle appendInfo = requestParam.getExtraBundle();
                if (appendInfo != null && appendInfo.containsKey("originalSearchId")
                        && appendInfo.containsKey("bannerPeriodCount")) {
                    appendTarget.put("opt_mediation_original_searchid", appendInfo.getString("originalSearchId"));
                    appendTarget.put("opt_mediation_banner_period_count", appendInfo.getInt("bannerPeriodCount"));
                }
            }
        }
    }


}
