package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.business.splash.AdSplashConfig;
import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdRenderer;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.front._imp_inciteadactivity;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.QMNativeAdViewBinder;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.RewardLandingListener;
import com.telrono.overseas.advlib.trdparty.unionset.common.SplashContainerView;
import com.telrono.overseas.advlib.trdparty.unionset.common.SplashViewRecycler;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;

import java.util.List;

/**
 * Convertor of the SDK's own exchange ("adx", source CPC): the won AdsObject is drawn with its
 * JSON style (JsonStyleCache / JsonViewBuilder), clicks go to AdsObject.doClick, exposure to
 * AdsObject.onShowedReport, and a rewarded ad opens the reward landing page.
 */
public class CpcAdConvertor extends BaseAdConvertor {
    private static final String TAG = "CpcAdConvertor";

    public final AdsObject adsObject;

    public static boolean isAdsObject(Object o) {
        return o instanceof AdsObject;
    }

    public CpcAdConvertor(AdRequestState state, AdRequestParam requestParam) {
        super(state, requestParam);
        this.adsObject = (AdsObject) sessionKey;
        this.adData = new AdxNativeAd(adsObject);
    }

    @Override
    public String getPlatformName() {
        return SRC_CPC;
    }

    @Override
    public boolean isAdOf(Object adObject) {
        return isAdsObject(adObject);
    }

    /**
     * The own ad's bundle carries the ad JSON the reward landing page reads back.
     */
    @Override
    public ICliBundle getBundle() {
        ICliBundle bundle = super.getBundle();
        bundle.tbundle.putString("ad_json", JsonParser.toJsonString(adsObject));
        bundle.tbundle.putSerializable("datamodel", adsObject);
        return bundle;
    }

    /**
     * The ad drawn with its style (from the fetched or stored style list, else the bundled one);
     * null when no style fits it.
     */
    public View buildAdView(Context context) {
        JsonStyleBean style = JsonStyleCache.configJson != null ? JsonStyleCache.findStyleForAd(adsObject) : JsonStyleCache.findStyleFromRaw(adsObject);
        if (style == null) {
            return null;
        }
        return new JsonViewBuilder(context, adsObject, null).parseView(style);
    }

    /**
     * Exposure of a drawn view: the ad's show report, the convertor's dspShow and the impression's
     * revenue.
     */
    public void onExposed(View view) {
        adsObject.onShowedReport();
        reportEvent("dspShow");
        onImpressionRevenue();
    }

    /**
     * The impression's revenue, built as the TopOn and AppLovin requests build theirs: USD per
     * impression of the ad's bid price (ECPM in hundredths of USD, after the mediation discount).
     * The reward page's show calls it through RewardLandingListener.
     */
    public void onImpressionRevenue() {
        Bundle revenue = new Bundle();
        revenue.putString("precision", "exact");
        revenue.putDouble("revenue", DecimalValue.ofDouble(adNetworkInfo.getBidPrice()).divide(100L * 1000L).doubleValue());
        revenue.putString("network", "Dorratix Network");
        revenue.putString("slotId", requestParam.getAdslotID());
        revenue.putString("platform", "Dorratix");
        onRevenueEvent(revenue);
    }

    public void bindClick(View view, final Runnable afterClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsObject.doClick(v);
                reportEvent("dspClick");
                if (afterClick != null) {
                    afterClick.run();
                }
            }
        });
    }

    private boolean fillContainer(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            return false;
        }
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /**
     * The splash: the drawn ad with its countdown (SplashAdRenderer); a skip or the end of the
     * countdown reaches the listener, and a skip takes the splash out of the container.
     */
    @Override
    public void renderSplash(ViewGroup container, final IMultiAdObject.SplashEventListener listener) {
        View adView = container != null ? buildAdView(container.getContext()) : null;
        View splashView = null;
        if (adView != null) {
            SplashAdRenderer renderer = new SplashAdRenderer(new AdSplashConfig(adsObject), requestParam, requestParam.getAdslotID(), false);
            renderer.setAdsObject(adsObject);
            renderer.setAdInfo(adNetworkInfo);
            splashView = renderer.renderWithCountdown(adView, new SplashContainerView(container.getContext()), listener);
            renderer.setRecycleListener(new SplashViewRecycler(this, splashView));
        }
        if (!fillContainer(container, splashView)) {
            reportDisplayFailure("splash: no container or no style");
            if (listener != null) {
                listener.onAdFailed("300001: splash: no container or no style");
            }
            return;
        }
        bindClick(adView, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        });
        onExposed(adView);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void renderBanner(ViewGroup container, final AdRequestParam.ADBannerListener bannerListener,
                             IMultiAdObject.ADStateListener stateListener) {
        // The style's close view (action "close") sends event 2 to the ad's state listener.
        adsObject.setAdStateListener(stateListener);
        View adView = container != null ? buildAdView(container.getContext()) : null;
        if (!fillContainer(container, adView)) {
            onRenderFailed(new Object[]{"banner: no container or no style"}, bannerListener);
            return;
        }
        bindClick(adView, bannerListener == null ? null : new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdClick();
            }
        });
        onExposed(adView);
        if (bannerListener != null) {
            bannerListener.onADExposed();
        }
    }

    /**
     * Reward: the landing page shows the ad JSON; its events reach the reward listener through
     * RewardLandingListener.
     */
    @Override
    public void showLandingPage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (rewardVideoListener != null) {
                Bundle args = new Bundle();
                args.putString("error_code", "10000");
                args.putString("error_msg", "activity is null or finishing");
                rewardVideoListener.onVideoError(args);
            }
            return;
        }
        Bundle params = requestParam != null && requestParam.getExtraBundle() != null
                ? new Bundle(requestParam.getExtraBundle()) : new Bundle();
        _imp_inciteadactivity.showSyvelixVideo(activity, getBundle(), params, new RewardLandingListener(this));
        reportEvent("dsp_show_trigger");
    }

    /**
     * Interstitial: the drawn ad in a dialog; closing it is event 2 to the state listener.
     */
    @Override
    public void showInterstitial(Activity activity, final IMultiAdObject.ADEventListener listener,
                                 final IMultiAdObject.ADStateListener stateListener,
                                 final DialogInterface.OnDismissListener dismissListener) {
        View adView = activity != null ? buildAdView(activity) : null;
        if (adView == null) {
            onRenderFailed(new Object[]{"interstitial: no activity or no style"}, listener);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        // The style's close view sends event 2 to the ad's state listener: it closes the dialog.
        adsObject.setAdStateListener(new IMultiAdObject.ADStateListener() {
            @Override
            public void onAdEvent(int event, Bundle bundle) {
                if (event == 2) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                reportEvent("dsp_close");
                if (stateListener != null) {
                    stateListener.onAdEvent(2, new Bundle());
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
        bindClick(adView, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        dialog.show();
        onExposed(adView);
        if (listener != null) {
            listener.onADExposed();
        }
    }

    @Override
    public ViewGroup loadNativeView(ViewGroup adView, IMultiAdObject.ADEventListener listener) {
        return adView != null ? createClickView(adView) : null;
    }

    @Override
    public void showBannerAd(ViewGroup container, ViewGroup contentView, final IMultiAdObject.ADEventListener listener) {
        View adView = container != null ? buildAdView(container.getContext()) : null;
        ViewGroup host = contentView != null ? contentView : container;
        if (!fillContainer(host, adView)) {
            onRenderFailed(new Object[]{"native: no container or no style"}, listener);
            return;
        }
        if (host != container) {
            ViewGroup parent = (ViewGroup) host.getParent();
            if (parent != null) {
                parent.removeView(host);
            }
            container.removeAllViews();
            container.addView(host);
        }
        bindClick(adView, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        onExposed(adView);
        if (listener != null) {
            listener.onADExposed();
        }
    }

    /**
     * Self-rendered native: the caller drew the views; clicks on the given views and the
     * exposure of the container are the ad's.
     */
    @Override
    public void bindNativeAd(ViewGroup containerView, QMNativeAdViewBinder binder, List<View> clickableViews,
                             List<View> creativeViews, IMultiAdObject.ADEventListener listener) {
        // The ad's texts go into the text views the binder names.
        if (binder != null && containerView != null && adsObject.native_material != null) {
            setText(containerView.findViewById(binder.getTitleTextViewId()), adsObject.native_material.title);
            setText(containerView.findViewById(binder.getBodyTextViewId()), adsObject.native_material.desc);
            setText(containerView.findViewById(binder.getCallToActionButtonId()), adsObject.native_material.btn_text);
            // The icon and, for an image ad, the main image go into the groups the binder names.
            loadImageInto(containerView.findViewById(binder.getIconContentViewId()), adsObject.getLogoUrl());
            if (adsObject.native_material.type != 4) {
                loadImageInto(containerView.findViewById(binder.getMediaContentViewGroupId()), adsObject.getMajorImageUrl());
            }
        }
        // Creative views first: a view in both lists keeps the click that reaches the listener.
        registerClickViews(containerView, creativeViews, null);
        registerClickViews(containerView, clickableViews, listener);
    }

    private static void loadImageInto(View group, String url) {
        if (group instanceof ViewGroup && !TextUtils.isEmpty(url)) {
            ImageView image = new ImageView(group.getContext());
            ((ViewGroup) group).addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderApi.builder().url(url).into(image);
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof android.widget.TextView && text != null) {
            ((android.widget.TextView) view).setText(text);
        }
    }

    @Override
    public void registerClickViews(ViewGroup view, List<View> clickableViews, final IMultiAdObject.ADEventListener listener) {
        if (view == null) {
            return;
        }
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                if (clickable != null) {
                    bindClick(clickable, listener == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClick();
                        }
                    });
                }
            }
        }
        if (listener != null) {
            onExposed(view);
            listener.onADExposed();
        }
        AdxLogger.debug(TAG, describe() + " bound " + (clickableViews == null ? 0 : clickableViews.size()) + " views");
    }
}
