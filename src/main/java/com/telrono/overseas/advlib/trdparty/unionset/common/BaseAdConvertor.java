package com.telrono.overseas.advlib.trdparty.unionset.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdapter;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.MediationConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DspReporter;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the per-platform convertors: it turns the auction's winning AdRequestState into the
 * show and render calls of one platform. It keeps the winner (adNetworkInfo), the platform ad
 * object (sessionKey, the winner's payload at construction), the uniform AdData, the request and
 * the caller's listeners, and reports the show-side events. Subclasses render; the defaults here
 * do nothing for a format the platform does not serve.
 */
public abstract class BaseAdConvertor implements UnionAd {
    private static final String TAG = "BaseAdConvertor";

    public AdData adData;
    public final AdRequestState adNetworkInfo;
    public final Object sessionKey;
    public final AdRequestParam requestParam;
    public AdRequestParam.ADRewardVideoListener rewardVideoListener;
    public IMultiAdObject.ADStateListener adStateListener;
    public IMultiAdObject.MediaStateListener mediaStateListener;
    public IMultiAdObject.RevenueListener revenueListener;
    public ICliBundle cliBundle;
    public SplashAdapter splashAdapter;
    public String placementId;
    public Map<String, AdExtra> adCacheMap;
    public volatile boolean released;

    public BaseAdConvertor(AdRequestState adRequestState, AdRequestParam requestParam) {
        this.adNetworkInfo = adRequestState;
        this.requestParam = requestParam;
        this.sessionKey = adRequestState != null ? adRequestState.getPayload() : null;
    }

    // ---------------------------------------------------------------- show entry points

    public abstract void renderSplash(ViewGroup splashContainer, IMultiAdObject.SplashEventListener listener);

    public abstract void renderBanner(ViewGroup adContainer, AdRequestParam.ADBannerListener bannerListener,
                                      IMultiAdObject.ADStateListener stateListener);

    public abstract void showLandingPage(Activity activity);

    @Override
    public void showSplashAd(ViewGroup viewGroup, IMultiAdObject.SplashEventListener listener) {
        renderSplash(viewGroup, listener);
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        this.rewardVideoListener = listener;
        showLandingPage(activity);
    }

    /**
     * The caller's interaction listener hears exposure, click and failure; close reaches it
     * through the state listener (event 2), as for the other formats.
     */
    public void showInteractionAd(Activity activity, final AdRequestParam.ADInteractionListener listener,
                                  IMultiAdObject.ADStateListener stateListener) {
        IMultiAdObject.ADEventListener eventListener = listener == null ? null : new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                listener.onADExposed();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdFailed(String msg) {
                listener.onAdFailed(msg);
            }
        };
        showInterstitial(activity, eventListener, stateListener, null);
    }

    /**
     * The interaction shown from a bound view: it needs an Activity context.
     */
    public void showAd(Context context, IMultiAdObject.ADEventListener listener, IMultiAdObject.ADStateListener stateListener) {
        if (context instanceof Activity) {
            showInterstitial((Activity) context, listener, stateListener, null);
        } else {
            onRenderFailed(new Object[]{"context is not an Activity"}, listener);
        }
    }

    /**
     * The view a banner slot shows the ad in: the platform's native view, or null when it has
     * none.
     */
    public ViewGroup createBannerView(ADBanner banner, IMultiAdObject.ADEventListener listener) {
        return loadNativeView(banner, listener);
    }

    @Override
    public void showAd() {
    }

    @Override
    public ViewGroup loadNativeView(ViewGroup adView, IMultiAdObject.ADEventListener listener) {
        return null;
    }

    @Override
    public View createAdView(Context context, ViewGroup adView) {
        return adData != null ? adData.createAdViewInGroup(context, adView) : null;
    }

    @Override
    public void showInterstitial(Activity activity, IMultiAdObject.ADEventListener eventListener,
                                 IMultiAdObject.ADStateListener stateListener, DialogInterface.OnDismissListener dismissListener) {
    }

    @Override
    public void showBannerAd(ViewGroup viewGroup, ViewGroup contentView, IMultiAdObject.ADEventListener listener) {
    }

    @Override
    public void bindNativeAd(ViewGroup containerView, QMNativeAdViewBinder nativeViewBinder, List<View> clickableViews,
                             List<View> creativeViews, IMultiAdObject.ADEventListener listener) {
    }

    @Override
    public void registerClickViews(ViewGroup view, List<View> clickableViews, IMultiAdObject.ADEventListener listener) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void recycle() {
        released = true;
    }

    /**
     * True once the convertor is recycled: the event routers then stop forwarding to the caller.
     */
    @Override
    public boolean isReady2() {
        return released;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Whether the ad can be shown now; platforms whose ads expire override it.
     */
    public boolean isPreloadEnabled() {
        return adNetworkInfo != null && !adNetworkInfo.isClosed();
    }

    // ---------------------------------------------------------------- data

    public AdData getAdData() {
        return adData;
    }

    public String getAdId() {
        return adNetworkInfo != null ? adNetworkInfo.getToken() : "";
    }

    public String getSearchId() {
        return adNetworkInfo != null ? adNetworkInfo.getSearchId() : "";
    }

    @Override
    public String getRequestId() {
        return getSearchId();
    }

    @Override
    public String getAdSrc() {
        return getPlatformName();
    }

    /**
     * The network that served the ad; the platform itself unless a subclass knows better.
     */
    public String getAdSource() {
        return getAdSrc();
    }

    public String getTag() {
        return getPlatformName() + "[" + getSearchId() + "]";
    }

    public String describe() {
        return getTag() + " adId=" + getAdId() + " slot=" + (requestParam != null ? requestParam.getAdslotID() : "");
    }

    public ICliBundle getCliBundle() {
        return cliBundle;
    }

    public void setCliBundle(ICliBundle cliBundle) {
        this.cliBundle = cliBundle;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdCacheMap(Map<String, AdExtra> adCacheMap) {
        this.adCacheMap = adCacheMap;
    }

    public AdRequestParam.ADRewardVideoListener getRewardVideoListener() {
        return rewardVideoListener;
    }

    @Override
    public void setADStateListener(IMultiAdObject.ADStateListener listener) {
        this.adStateListener = listener;
    }

    public void setMediaStateListener(IMultiAdObject.MediaStateListener listener) {
        this.mediaStateListener = listener;
    }

    @Override
    public void setRevenueListener(IMultiAdObject.RevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * The uniform bundle the upper layer renders from, filled from adData.
     */
    @Override
    public ICliBundle getBundle() {
        ICliBundle bundle = new ICliBundle();
        bundle.tbundle.putString(KEY_REQUEST_ID, getSearchId());
        bundle.tbundle.putString(KEY_AD_SRC, getAdSrc());
        if (adData != null) {
            bundle.title = adData.getTitle();
            bundle.content = adData.getDescription();
            bundle.tbundle.putString("title", adData.getTitle());
            bundle.tbundle.putString("desc", adData.getDescription());
            bundle.tbundle.putString("cta", adData.getCallToAction());
            bundle.tbundle.putString("cover_url", adData.getCoverUrl());
            List<String> imageUrls = adData.getImageUrls();
            if (imageUrls != null) {
                bundle.tbundle.putStringArrayList("image_urls", new ArrayList<>(imageUrls));
            }
            Bundle appInfo = new Bundle();
            appInfo.putString("package_name", adData.getPackageName());
            bundle.tbundle.putBundle("appInfo", appInfo);
        }
        return bundle;
    }

    @Override
    public List<ICliBundle> getBundles() {
        List<ICliBundle> bundles = new ArrayList<>();
        bundles.add(getBundle());
        return bundles;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>();
        if (adData != null && adData.getExtras() != null) {
            extras.putAll(adData.getExtras());
        }
        extras.put(KEY_REQUEST_ID, getSearchId());
        extras.put(KEY_AD_SRC, getAdSrc());
        return extras;
    }

    // ---------------------------------------------------------------- reporting

    public void reportEvent(String event) {
        reportEventFrom(event, null);
    }

    /**
     * Reports one show-side event of this ad; from tells where a click or show came from.
     */
    public void reportEventFrom(String event, String from) {
        Map<String, Object> items = new HashMap<>();
        items.put("opt_adid", getAdId());
        items.put("opt_dsp", getAdSrc());
        items.put("opt_ad_source", getAdSource());
        if (requestParam != null) {
            items.put("opt_slotid", requestParam.getAdslotID());
        }
        if (from != null) {
            items.put("opt_from", from);
        }
        appendOriginInfo(items, event);
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : items.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        NetworkReporter.reportEvent(null, new SyvelixResult(getSearchId(), 0), event, map);
    }

    /**
     * Adds the placement and, for requests relayed by a mediation host, the original search and
     * slot ids to a report.
     */
    public void appendOriginInfo(Map<String, Object> items, String event) {
        if (placementId != null) {
            items.put("opt_placement_id", placementId);
        }
        Bundle extras = requestParam != null ? requestParam.getExtraBundle() : null;
        if (extras != null) {
            if (extras.containsKey("origin_search_id")) {
                items.put("opt_origin_search_id", extras.getString("origin_search_id"));
            }
            if (extras.containsKey("origin_slotid")) {
                items.put("opt_origin_slotid", extras.getString("origin_slotid"));
            }
        }
    }

    public void reportDisplayFailure(String msg) {
        AdxLogger.error(TAG, describe() + " display failed: " + msg);
        reportEventFrom(DspReporter.NSDK_DISPLAY_FAILED_EVENT, msg);
    }

    public void reportVideoDuration(int duration, String reason) {
        reportEventFrom(DspReporter.NSDK_VIDEO_DURATION_EVENT, reason + ":" + duration);
    }

    /**
     * The bidding result of this winner, reported once the ad object is built.
     */
    public void onDestroy() {
        reportEvent(DspReporter.SDK_BIDDING_RESULT_EVENT);
    }

    /**
     * A platform click: reported, then the routers tell the caller.
     */
    public void onClickEvent(Object... args) {
        reportEventFrom("dspClick", getCustomTags(this)[0]);
    }

    public void refreshAd(Object... args) {
        reportEvent("dspRefresh");
    }

    /**
     * Render or show failure: args[0] is the message when the platform sent one.
     */
    public void onRenderFailed(Object[] args, Object listener) {
        String msg = args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "render failed";
        reportDisplayFailure(msg);
        if (listener instanceof IMultiAdObject.ADEventListener) {
            ((IMultiAdObject.ADEventListener) listener).onAdFailed(msg);
        } else if (listener instanceof AdRequestParam.ADBannerListener) {
            ((AdRequestParam.ADBannerListener) listener).onAdFailed(msg);
        }
    }

    /**
     * Impression revenue: reported, then handed to the caller's revenue listener. args[0] is the
     * revenue bundle the platform request built; the request id and source are added to it.
     */
    public void onRevenueEvent(Object... args) {
        reportEvent(DspReporter.DSP_SHOW_REVENUE_EVENT);
        IMultiAdObject.RevenueListener listener = revenueListener;
        if (listener != null) {
            Bundle bundle = args != null && args.length > 0 && args[0] instanceof Bundle
                    ? new Bundle((Bundle) args[0]) : new Bundle();
            bundle.putString(KEY_REQUEST_ID, getSearchId());
            bundle.putString(KEY_AD_SRC, getAdSrc());
            listener.onRevenue(bundle);
        }
    }

    public DecimalValue applyPriceScale(DecimalValue price, String mediationName) {
        return MediationConfigManager.getInstance().applyDiscount(price, mediationName);
    }

    // ---------------------------------------------------------------- view helpers

    /**
     * A full-width layer the ad view is put in, so clicks and touch expansion stay inside it.
     */
    public ViewGroup createClickView(ViewGroup container) {
        FrameLayout clickView = new FrameLayout(container.getContext());
        clickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return clickView;
    }

    public ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        return progressBar;
    }

    /**
     * A call-to-action pulse: scales between 1 and 1.1 without end.
     */
    public void playScaleAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public void applyRoundedCorner(View view) {
        final float radius = 8 * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Widens the touch area of a small button (close, skip) by 10dp on each side, once laid out;
     * the host is the anchor when it is a view group, else the container.
     */
    public void setTouchExpand(final View target, final View anchor, final ViewGroup container) {
        if (target == null) {
            return;
        }
        final View host = anchor instanceof ViewGroup ? anchor : container;
        if (host == null) {
            return;
        }
        host.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                target.getHitRect(rect);
                int extra = (int) (10 * target.getResources().getDisplayMetrics().density);
                rect.inset(-extra, -extra);
                host.setTouchDelegate(new TouchDelegate(rect, target));
            }
        });
    }

    /**
     * After a close or skip: the widened touch area goes and the ad leaves its container.
     */
    public void removeTouchOverlay(View view, ViewGroup container) {
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(null);
        }
        if (container != null) {
            container.setTouchDelegate(null);
            container.removeAllViews();
        }
    }

    // ---------------------------------------------------------------- accessors of the routers

    public static String[] getCustomTags(BaseAdConvertor c) {
        return new String[]{c.getPlatformName(), c.getPlacementId()};
    }

    public static void handleClick(BaseAdConvertor c, Object[] args) {
        c.onClickEvent(args);
    }

    public static void handleNativeClick(BaseAdConvertor c, Object[] args) {
        c.onClickEvent(args);
    }

    public static void dispatchClick(BaseAdConvertor c, Object[] args) {
        c.onClickEvent(args);
    }

    public static void invokeSuper(BaseAdConvertor c, Object[] args) {
        c.onClickEvent(args);
    }

    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener1(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener2(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener3(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener4(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener5(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener6(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener7(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener8(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener9(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener10(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener11(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener12(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener13(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener14(BaseAdConvertor c) { return c.rewardVideoListener; }
    public static AdRequestParam.ADRewardVideoListener getRewardVideoListener15(BaseAdConvertor c) { return c.rewardVideoListener; }

    public static IMultiAdObject.MediaStateListener getMediaStateListener1(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener2(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener3(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener4(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener5(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener6(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener7(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener8(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener9(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener10(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener11(BaseAdConvertor c) { return c.mediaStateListener; }
    public static IMultiAdObject.MediaStateListener getMediaStateListener12(BaseAdConvertor c) { return c.mediaStateListener; }

    public static IMultiAdObject.ADStateListener getAdStateListener1(BaseAdConvertor c) { return c.adStateListener; }
    public static IMultiAdObject.ADStateListener getAdStateListener2(BaseAdConvertor c) { return c.adStateListener; }
    public static IMultiAdObject.ADStateListener getAdStateListener3(BaseAdConvertor c) { return c.adStateListener; }
    public static IMultiAdObject.ADStateListener getAdStateListener4(BaseAdConvertor c) { return c.adStateListener; }
    public static IMultiAdObject.ADStateListener getAdStateListener5(BaseAdConvertor c) { return c.adStateListener; }
    public static IMultiAdObject.ADStateListener getAdStateListener6(BaseAdConvertor c) { return c.adStateListener; }
}
