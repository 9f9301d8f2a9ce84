/*
 * Adapts the ad object library to the mediation SDK's custom rewarded-video contract through two
 * entry points. loadCustomNetworkAd serves a plain load and startBiddingRequest serves a
 * client-side bid; both resolve the unit id and then start SDK init through AdxInitManager with a
 * callback object. startLoadAd builds the actual request with a RewardLoadListener attached. The
 * load listeners write the loaded object into adCupAdObj and set adReady, which isAdReady, show
 * and destory then read. show attaches a RewardVideoListener that forwards playback events to the
 * inherited impression listener.
 */
package com.telrono.overseas.advlib.topon.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.topon.AdxInitManager;
import com.telrono.overseas.advlib.topon.banner.BiddingInitCallback;
import com.telrono.overseas.advlib.topon.banner.InterstitialInitCallback;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;

import java.util.Map;

public class AdxRewardAdapter extends CustomRewardVideoAdapter {
    /**
     * Written only by RewardLoadListener or BiddingLoadListener after a non-null load result; read
     * by show and destory, so it stays null until a load succeeds.
     */
    protected IMultiAdObject adCupAdObj;
    /**
     * Cleared by startLoadAd just before each request and set true by the load listeners once an
     * object is stored.
     */
    public boolean adReady;
    public final String logTag = "AdxRewardAdapter";
    /**
     * Resolved on each load or bid call, so it reflects the most recent request.
     */
    public String unitId;

    // Gives the listener classes of this package access to the inherited protected listeners.
    public static ATCustomLoadListener loadListenerOf(AdxRewardAdapter adapter) {
        return adapter.mLoadListener;
    }

    /**
     * May return null; every RewardVideoListener callback checks for that before forwarding.
     */
    public static CustomRewardedVideoEventListener impressionListenerOf(AdxRewardAdapter adapter) {
        return adapter.mImpressionListener;
    }

    @Override
    public void destory() {
        IMultiAdObject iMultiAdObject = this.adCupAdObj;
        if (iMultiAdObject != null) {
            iMultiAdObject.destroy();
        }
    }

    @Override
    public String getNetworkName() {
        return AdxInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return this.unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdxInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        return this.adReady;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map2) {
        Log.d(this.logTag, "invoke loadCustomNetworkAd: ");
        // A value in map2 wins; map is read only when the map2 lookup gives null or an empty
        // string.
        this.unitId = ATInitMediation.getStringFromMap(map2, "ad_unit_id");
        if (TextUtils.isEmpty(this.unitId)) {
            this.unitId = ATInitMediation.getStringFromMap(map, "ad_unit_id");
        }
        // With no unit id from either map, the load fails here before any SDK init starts; if no
        // load listener is set, nothing is reported.
        if (TextUtils.isEmpty(this.unitId)) {
            ATCustomLoadListener aTCustomLoadListener = this.mLoadListener;
            if (aTCustomLoadListener != null) {
                aTCustomLoadListener.onAdLoadError(getNetworkName(), "unitId is empty.");
                return;
            }
            return;
        }
        // Init gets the application context, while the callback keeps the caller's context
        // together with this adapter.
        AdxInitManager.getInstance().initSDK(context.getApplicationContext(), map, new InterstitialInitCallback(this, context, 2));
        Log.d(this.logTag, "loadCustomNetworkAd: mUnitId is " + this.unitId);
        if (TextUtils.isEmpty(this.unitId)) {
            ATCustomLoadListener aTCustomLoadListener2 = this.mLoadListener;
            if (aTCustomLoadListener2 != null) {
                aTCustomLoadListener2.onAdLoadError(getNetworkName(), "unitId is empty.");
            }
        }
    }

    @Override
    public void show(Activity activity) {
        IMultiAdObject iMultiAdObject = this.adCupAdObj;
        // Showing before a successful load does nothing, and no listener is told.
        if (iMultiAdObject != null) {
            iMultiAdObject.showRewardVideo(activity, new RewardVideoListener(this));
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> map, Map<String, Object> map2, ATBiddingListener aTBiddingListener) {
        Log.d(this.logTag, "invoke startBiddingRequest: ");
        // Same lookup order as loadCustomNetworkAd: map2 first, then map.
        this.unitId = ATInitMediation.getStringFromMap(map2, "ad_unit_id");
        if (TextUtils.isEmpty(this.unitId)) {
            this.unitId = ATInitMediation.getStringFromMap(map, "ad_unit_id");
        }
        // Every path returns true; a missing unit id becomes a failed bid result rather than a
        // false return.
        if (TextUtils.isEmpty(this.unitId) && aTBiddingListener != null) {
            aTBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad_unit_id is null"), null);
            return true;
        }
        AdxInitManager.getInstance().initSDK(context.getApplicationContext(), map, new BiddingInitCallback(this, context, aTBiddingListener, 2));
        return true;
    }

    public void startLoadAd(Context context, String str) {
        // The str argument becomes the slot id, and results reach RewardLoadListener, which
        // reports to mLoadListener.
        AdRequestParam build = new AdRequestParam.Builder().adslotID(str).adType(4).adLoadListener(new RewardLoadListener(this)).build();
        IMultiAdRequest createAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (createAdRequest != null) {
            // Clearing readiness before invokeADV keeps isAdReady false until the new result
            // arrives.
            this.adReady = false;
            createAdRequest.invokeADV(build);
        } else {
            // When createAdRequest returns null, no request is sent and the failure goes to the
            // load listener.
            ATCustomLoadListener aTCustomLoadListener = this.mLoadListener;
            if (aTCustomLoadListener != null) {
                aTCustomLoadListener.onAdLoadError(getNetworkName(), "MultiAdRequest is null");
            }
        }
    }
}
