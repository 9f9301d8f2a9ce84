/*
 * Builds the view tree for a splash ad. renderWithCountdown works out a countdown length from the
 * config and request extras and creates a countdown view. It then wraps the result of renderSplash
 * in a new FrameLayout, fills in the app icon, restyles the message view, appends a bottom card
 * built from a cached JSON style, and adds the countdown view last. renderSplash attaches the ad
 * view to the given parent and, unless full-screen mode is on, layers an optional fading overlay
 * image, a swipe guide and a twist view over it. setAdInfo and setAdsObject must be called before
 * renderWithCountdown, because it reads both to pick the style id and to build the bottom card.
 */
package com.telrono.overseas.advlib.__remote__.business.splash;

import viewtasks.ImageRevealTask;

import splashcallbacks.DelayedCountdownTask;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction.BannerClickListener;
import splashcallbacks.TwistTriggerListener;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.business.utils.RandomLabelProvider;
import com.telrono.overseas.advlib.__remote__.core.coreutils.ExtraParamUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.SecondaryTwistView;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistLayout;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.common.SplashContainerView;

public class SplashAdRenderer {
    public final SplashConfig adConfig;
    public final AdRequestParam requestParam;
    public final String slotId;
    /**
     * Null until renderWithCountdown creates it, and still null if creation throws; the later hide
     * and add steps are then skipped.
     */
    public CommonCountdownView countdownView = null;
    public Recyclable recycleListener = null;
    public com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState adInfo;

    /**
     * Read from adInfo's slot item config first, else from adsObject; if neither is set it keeps
     * its previous value, which is 0 at the start.
     */
    public int styleId;

    public AdsObject adsObject;
    public JsonViewBuilder jsonRenderer;

    public SplashAdRenderer(final SplashConfig adConfig, AdRequestParam requestParam, String slotId, boolean enableMediaOnTouch) {
        this.adConfig = adConfig;
        this.requestParam = requestParam;
        this.slotId = slotId;
    }

    /**
     * Adds splashView so it fills parent and always returns parent itself, never the ad view. Each
     * overlay added afterwards is drawn over the ad, since a ViewGroup draws later children on top
     * by default.
     */
    public View renderSplash(View splashView, ViewGroup parent, IMultiAdObject.SplashEventListener splashEventListener) {
        parent.addView(splashView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Full-screen mode gets none of the overlays below.
        if (adConfig.isFullScreenMode()) {
            return parent;
        }
        String backgroundImg = adConfig.getOverlayImageUrl();
        if (!TextUtils.isEmpty(backgroundImg)) {
            ImageView imageView = new ExImageView2(parent.getContext());
            imageView.setBackgroundColor(0x0);
            ImageLoaderApi.builder().url(backgroundImg)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(imageView);
            // Starts fully transparent, and the task posted next runs 2000 ms later on the image
            // view's handler, so the overlay cannot appear before then.
            imageView.setAlpha(0f);
            parent.addView(imageView, new ViewGroup.LayoutParams(-1,-1));
            imageView.postDelayed(new ImageRevealTask(imageView), 2000L);
        }
        // The guide is added when either swipe mode is on, unless the config hides it; for
        // example, swipe-to-close true and hidden false adds the guide in close-hint mode.
        if ((adConfig.isSwipeEnabled() || adConfig.isSwipeToClose()) && !adConfig.isSwipeHidden()) {
            SwipeGuideLayout guideLayout = new SwipeGuideLayout(splashView.getContext(), slotId,adConfig.isSwipeToClose());
            // The guide has no layout params here, so it keeps the full-size params it set on
            // itself while it was built.
            guideLayout.setListener(new DeleteInstallPackageTask(this,splashEventListener,parent));
            parent.addView(guideLayout);
        }
        // When both twist flags are set, the secondary variant wins.
        if (adConfig.isTwistEnabled() || adConfig.useSecondaryTwist()) {
            TwistLayout twistLayout = null;
            if (adConfig.useSecondaryTwist()) {
                // The third argument is true when plain swipe without swipe-to-close is on, or
                // when swipe is hidden; swipeEnabled true with swipeToClose false gives true,
                // while swipeToClose true with hidden false gives false.
                twistLayout = new SecondaryTwistView(splashView.getContext(), adConfig.getTwistConfig(), (!adConfig.isSwipeToClose() && adConfig.isSwipeEnabled())|| adConfig.isSwipeHidden(), true, requestParam.getAdslotID(), slotId);
            } else {
                twistLayout = new TwistLayout(splashView.getContext(), adConfig.getTwistConfig(), (!adConfig.isSwipeToClose() && adConfig.isSwipeEnabled())|| adConfig.isSwipeHidden(), true, requestParam.getAdslotID(), slotId);
            }

            twistLayout.setTwistListener(new TwistTriggerListener(this,parent));
            // The twist view supplies its own layout params for this parent.
            ViewGroup.LayoutParams layoutParams = twistLayout.createLayoutParams(splashView.getContext(), true);
            parent.addView(twistLayout, layoutParams);
            return parent;
        }
        return parent;
    }


    /**
     * Returns null for a null splashView. Ad type 2 and the no-countdown flag return early without
     * the wrapper, bottom card or countdown. Only the remaining path builds the full wrapped tree.
     */
    public View renderWithCountdown(View splashView,SplashContainerView ttsplashcontainview, IMultiAdObject.SplashEventListener splashEventListener) {
        if (splashView == null) {
            return null;
        }
        if (requestParam.getAdType() == 2) {
            // Ad type 2 gets a fixed box 288 dp wide and half the screen high; for example, a 2400
            // px screen gives 1200 px.
            int width = DisplayUtils.dp2px(splashView.getContext(), 288.f);
            int height = (int) (DeviceInfoUtils.getScreenHeight(splashView.getContext()) * 0.5f);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
            ttsplashcontainview.addView(splashView, layoutParams);
            return ttsplashcontainview;
        }
        if (ExtraParamUtils.isFeatureEnabled(requestParam, "636954")) {//设置开屏无倒计时
            return renderSplash(splashView, ttsplashcontainview, splashEventListener);
        }
        SplashCountdownCallback countDownListener = new SplashCountdownCallback(this,splashEventListener);
        long preloadDelay = 0L;//倒计时延迟显示时长(毫秒)
        int countdownTime;
        if (adConfig.isFullScreenMode()) {//全屏模式：倒计时先隐藏，延迟后再显示
            // The configured seconds become the hide delay instead, so 5 seconds gives 5000 ms,
            // and -1 is passed as the countdown value.
            preloadDelay = adConfig.getCountdownSeconds() * 1000L;
            countdownTime = -1;
        } else {
            countdownTime = adConfig.getCountdownSeconds();
            // A positive countdown_time extra overrides the config, while 0 or a missing key keeps
            // the config value.
            int extraTime = requestParam.getExtraBundle().getInt("countdown_time", 0);
            if (extraTime > 0) {
                countdownTime = extraTime;
            }
            // A value still below zero falls back to 5 seconds; a config of -1 with no extra
            // therefore yields 5.
            if (countdownTime < 0) {
                countdownTime = 5;
            }
        }
        boolean enableMediaOnTouch = ExtraParamUtils.isFeatureEnabled(requestParam, "972659");
        try {
            // adInfo takes priority over adsObject when both are set.
            if (adInfo != null && adInfo.getSlotItemConfig() != null) {
                styleId = adInfo.getSlotItemConfig().getStyleid();
            } else if (adsObject != null) {
                styleId = adsObject.style_id;
            }
            if (styleId == 2001021) {//指定 slotStyle = 6
                countdownView = adConfig.createCountdownView(splashView.getContext(), countdownTime, 6, requestParam, enableMediaOnTouch, countDownListener);
            } else {
                // Every other style id passes slot style 0.
                countdownView = adConfig.createCountdownView(splashView.getContext(), countdownTime, 0, requestParam, enableMediaOnTouch, countDownListener);
            }
        } catch (Throwable e) {
        }

        // The new wrapper lets the bottom card and countdown sit above everything renderSplash
        // produced, overlays included.
        FrameLayout decorViewFl = new FrameLayout(splashView.getContext());
        // renderSplash returns ttsplashcontainview, which becomes the wrapper's first child.
        View splashRootView = renderSplash(splashView, ttsplashcontainview, splashEventListener);
        decorViewFl.addView(splashRootView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The lookup runs over the whole wrapper, so it can find named views inside the ad tree;
        // if the package name is not found, the error is only logged.
        View iconView = PositionMapUtils.findViewByName(decorViewFl, "media_icon");
        if (iconView instanceof ImageView) {//显示本应用图标
            try {
                PackageManager pm = splashView.getContext().getPackageManager();
                Drawable appIcon = pm.getApplicationIcon(decorViewFl.getContext().getPackageName());
                ((ImageView) iconView).setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            //改透明背景
            View mesContainer = PositionMapUtils.findViewByName(decorViewFl, "media_mes");
            // Only a TextView is restyled, and any failure here is caught and logged so rendering
            // goes on.
            if (mesContainer instanceof TextView) {
                ((TextView) mesContainer).setBackgroundResource(R.drawable.bg_qm_ad_rounded_transparent_overlay);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Added before the countdown so the countdown is drawn over the card.
        addBottomCard(adsObject, decorViewFl); //添加底部交互视图


        // This only happens in full-screen mode with positive seconds: the countdown is hidden
        // first, then DelayedCountdownTask is posted to run after preloadDelay.
        if (preloadDelay > 0L && countdownView != null) {
            countdownView.setVisibility(View.INVISIBLE);
            decorViewFl.postDelayed(new DelayedCountdownTask(this), preloadDelay);
        }

        if (countdownView != null) {
            // Added last, so it is drawn on top of every other child.
            decorViewFl.addView(countdownView);
        }
        return decorViewFl;
    }

    /**
     * Does nothing when the ad object is null or the "commonbottomcardview" style is not in
     * JsonStyleCache. The builder is kept in jsonRenderer, and named views are adjusted through it
     * before the card is attached.
     */
    public void addBottomCard(AdsObject nsdkAdObject,ViewGroup decorViewFl) {
        if (nsdkAdObject != null) {
            Context context = decorViewFl.getContext();
            jsonRenderer = new JsonViewBuilder(context, nsdkAdObject, null);
            String styleId = "commonbottomcardview";
            JsonStyleBean bottomCardStyle = JsonStyleCache.findStyleById(styleId);
            if (bottomCardStyle != null) {
                View inflatedView = jsonRenderer.parseView(bottomCardStyle);
                // app_logo is made visible only when the material carries a non-empty logo value.
                if (!TextUtils.isEmpty(nsdkAdObject.native_material.app_logo)){
                    View app_logo =jsonRenderer.findViewByName("app_logo");
                    if (app_logo!=null){
                        app_logo.setVisibility(View.VISIBLE);
                    }
                }
                // When both the title and the app name are empty, the title TextView gets a label
                // from RandomLabelProvider instead.
                if (TextUtils.isEmpty(nsdkAdObject.native_material.title ) && TextUtils.isEmpty(nsdkAdObject.native_material.app_name)){
                    View title =jsonRenderer.findViewByName("title");
                    if (title instanceof TextView){
                        ((TextView)title).setText(RandomLabelProvider.randomLabel());
                    }
                }


                if (inflatedView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The card spans the width less 20 dp on each side and sits 70 dp above the
                    // bottom edge.
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.leftMargin =  DisplayUtils.dp2px(decorViewFl.getContext(), 20.0F);
                    layoutParams.rightMargin =  DisplayUtils.dp2px(decorViewFl.getContext(), 20.0F);
                    layoutParams.bottomMargin = DisplayUtils.dp2px(decorViewFl.getContext(), 70.0F);
                    decorViewFl.addView(inflatedView, layoutParams);
                    // A tap anywhere on the card goes to BannerClickListener with the ad object
                    // and the wrapper.
                    inflatedView.setOnClickListener(new BannerClickListener(nsdkAdObject,decorViewFl));
                }
            }
        }
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    public void setAdInfo(com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState adInfo) {
        this.adInfo = adInfo;
    }

    public void setRecycleListener(Recyclable recycleListener) {
        this.recycleListener = recycleListener;
    }

    public interface Recyclable {
        void recycle();
    }
}
