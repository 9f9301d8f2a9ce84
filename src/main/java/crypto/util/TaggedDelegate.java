/*
 * Forwards native-ad and rewarded-video callbacks from the ad SDK to an adapter reached through
 * the value field, renaming each SDK event to an adapter event name. No callback reads kind. Each
 * one casts value directly, so the role an instance serves depends on value's runtime type, and a
 * mismatched value throws ClassCastException in the first callback. Rewarded callbacks log under
 * one fixed tag before forwarding.
 */
package crypto.util;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;

import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;

import app.ads.callbacks.AdLoadTask;
import app.ads.callbacks.RewardVideoLoadTask;
import app.util.TaskRunnable;

import strings.KeyBuilder;

/** Multi-purpose callback and factory; {@link #kind} selects which role an instance plays. */
public class TaggedDelegate implements ATNativeEventListener, ATRewardVideoListener {
    // Kind 19 (rewarded) and the native event callbacks serve the SDK; the other kinds belonged to
    // other libraries (Flutter engine, AppCompat menus, Glide, Firebase Auth, Tink, Chromium) and
    // are left out.

    /**
     * Native ad callbacks expect value to be a k_2 whose owner is an AdLoadTask. Each forwards a fixed
     * event name.
     */
    @Override
    public void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
        ((AdLoadTask) ((com.facebook.appevents.k_2) value).owner).adapter.callbackAdEvent("onAdClick", new Object[0]);
    }

    /**
     * An impression is reported to the adapter as an exposure event.
     */
    @Override
    public void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).owner).adapter.callbackAdEvent("onADExposed", new Object[0]);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView adView) {
        ((AdLoadTask) ((com.facebook.appevents.k_2) value).owner).adapter.callbackAdEvent("onADVideoEnd", new Object[0]);
    }

    /**
     * The progress int is boxed and passed as the event's only argument.
     */
    @Override
    public void onAdVideoProgress(ATNativeAdView adView, int progress) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).owner).adapter.callbackAdEvent("onADVideoProgress", new Object[]{Integer.valueOf(progress)});
    }

    @Override
    public void onAdVideoStart(ATNativeAdView adView) {

        ((AdLoadTask) ((com.facebook.appevents.k_2) value).owner).adapter.callbackAdEvent("onADVideoStart", new Object[0]);

    }

    @Override
    public void onReward(ATAdInfo adInfo) {
        // The SDK's ad info becomes the single argument of the reward event.
        AdxLogger.info("TopOnAdRequest", "onReward");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoReward", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdClosed");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onAdClosed", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A null error becomes an empty message, so both the log line and onLoadError get a
        // non-null string. Load failures go to onLoadError rather than to callbackAdEvent.
        String errorMessage = adError != null ? adError.toString() : "";
        AdxLogger.error("TopOnAdRequest", KeyBuilder.concat("onRewardedVideoAdFailed", errorMessage));

        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).onLoadError(errorMessage);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        TopOnAdapter topOnAdapter = (TopOnAdapter) ((RewardVideoLoadTask) value).payload;
        // The load is reported before the network check, so every successful load reaches the
        // adapter. Only the network test below decides whether the extra task runs.
        topOnAdapter.onAdLoad(topOnAdapter.rewardVideoAd, new Object[0]);
        if (TopOnAdapter.isTopOnAdxNetwork(topOnAdapter, topOnAdapter.rewardVideoAd, topOnAdapter.getSlotItemConfig())) {
            ATAdInfo adInfo = topOnAdapter.rewardVideoAd.checkAdStatus().getATTopAdInfo();
            String slotid = topOnAdapter.getSlotItemConfig().getSlotid();
            // A missing ad info is only logged. The load was already reported, so returning here
            // just skips the background task.
            if (adInfo == null) {
                AdxLogger.info("TopOnUtils", "TopOnAdInfo is null!");
                return;
            }

            // Hands the ad info and slot id to the shared request executor with tag 6, so that
            // work runs off the callback thread.
            AbstractAdRequest.executor.execute(new TaskRunnable(6, adInfo, slotid));
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayClicked");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onAdClick", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayEnd");
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoEnd", new Object[]{adInfo});
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        // The same null-to-empty rule applies. Here the error text, not the ad info, is the
        // event's argument.
        String string = adError != null ? adError.toString() : "";

        AdxLogger.info("TopOnAdRequest", KeyBuilder.concat("onRewardedVideoAdPlayFailed ", string));
        ((TopOnAdapter) ((RewardVideoLoadTask) value).payload).callbackAdEvent("onADVideoError", new Object[]{string});
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

        AdxLogger.info("TopOnAdRequest", "onRewardedVideoAdPlayStart");
        // Play start fires two events in this order: video start, then exposure. For rewarded ads,
        // exposure is therefore tied to playback start.
        RewardVideoLoadTask rewardTask = (RewardVideoLoadTask) this.value;
        ((TopOnAdapter) rewardTask.payload).callbackAdEvent("onADVideoStart", new Object[]{adInfo});
        ((TopOnAdapter) rewardTask.payload).callbackAdEvent("onADExposed", new Object[]{adInfo});

    }

    /**
     * Fixed for the instance's life. value is not final and can be swapped after construction.
     */
    public final int kind;
    public Object value;

    /**
     * Stores both arguments unchecked. A null value fails only when a callback casts it.
     */
    public TaggedDelegate(Object value,
                          int kind) {
        this.kind = kind;
        this.value = value;
    }

}
