/*
 * Plugs the ad library into the mediation SDK as a custom interstitial network. The normal load
 * path and the bidding path both resolve the ad unit id first, taking local extras before server
 * extras. Both then initialise the SDK through the AdxInitManager singleton, handing this adapter
 * to a callback object. The load listeners in this package later fill in the loaded ad object and
 * the ready flag. show and destory act on that stored object and do nothing before a load has
 * delivered one.
 */
package com.telrono.overseas.advlib.topon.interstitial;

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
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

public class AdxInterstitialAdapter extends CustomInterstitialAdapter {


    /**
     * Unit id resolved by the most recent load or bidding call; it is also returned as the network
     * placement id.
     */
    public String unitId;
    public final String logTag = "AdxInterstitialAdapter";
    /**
     * Cleared by startLoadAd just before each request and set to true by a load listener when an
     * ad object arrives; isAdReady returns it unchanged.
     */
    public boolean adReady = false;
    /**
     * Null until a load listener in this package stores the delivered ad object here; show and
     * destory check it for null first.
     */
    protected IMultiAdObject adCupAdObj = null;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtrasParam) {
        Log.d(logTag, "invoke loadCustomNetworkAd: ");
        // The server extras are consulted only when the local value is null or empty, as judged by
        // TextUtils.isEmpty.
        this.unitId = ATInitMediation.getStringFromMap(localExtrasParam, "ad_unit_id");
        if (TextUtils.isEmpty(this.unitId)) {
            this.unitId = ATInitMediation.getStringFromMap(serverExtras, "ad_unit_id");
        }
        if (TextUtils.isEmpty(this.unitId)) {
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadError(this.getNetworkName(), "unitId is empty.");
            }
            return;
        }
        // The SDK is initialised with the application context, while the caller's context, this
        // adapter and the extra argument are passed to the callback.
        AdxInitManager.getInstance().initSDK(context.getApplicationContext(), serverExtras, new InterstitialInitCallback(this, context, 1));
        Log.d(logTag, "loadCustomNetworkAd: mUnitId is " + this.unitId);
        if (TextUtils.isEmpty(this.unitId) && this.mLoadListener != null) {
            this.mLoadListener.onAdLoadError(this.getNetworkName(), "unitId is empty.");
        }

    }


    /**
     * Results arrive through InterstitialLoadListener rather than through a return value, so
     * callers learn about success or failure only via mLoadListener.
     */
    public void startLoadAd(Context context, String unitId) {
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(unitId)
                .adType(2)
                .adLoadListener(new InterstitialLoadListener(this))
                .build();
        IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (iMultiAdRequest != null) {
            // Clearing the flag before invoking means isAdReady reports false until this request
            // delivers a new ad object.
            adReady = false;
            iMultiAdRequest.invokeADV(adRequestParam);
        } else {
            // When the ad manager returns no request object, nothing is sent and the failure is
            // reported to the load listener instead.
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadError(this.getNetworkName(), "MultiAdRequest is null");
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtrasParam, ATBiddingListener tmBiddingListener) {

        Log.d(logTag, "invoke startBiddingRequest: ");
        this.unitId = ATInitMediation.getStringFromMap(localExtrasParam, "ad_unit_id");
        if (TextUtils.isEmpty(this.unitId)) {
            this.unitId = ATInitMediation.getStringFromMap(serverExtras, "ad_unit_id");
        }

        // An empty unit id is reported to the bidding listener as a failed bid, and the method
        // still returns true, just as it does on the normal path.
        if (TextUtils.isEmpty(this.unitId)) {
            if (tmBiddingListener != null) {
                tmBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad_unit_id is null"), null);
            }
            return true;
        }
        // The bidding listener is passed to the callback, so the bid result is reported later
        // rather than from this method.
        AdxInitManager.getInstance().initSDK(context.getApplicationContext(), serverExtras, new BiddingInitCallback(this, context, tmBiddingListener, 1));
        return true;
    }

    @Override
    public boolean isAdReady() {
        return adReady;
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public void show(Activity activity) {
        // Interaction events from the shown ad are routed through InterstitialInteractionListener
        // to this adapter's listeners.
        if (adCupAdObj != null) {
            adCupAdObj.showInteractionAd(activity, new InterstitialInteractionListener(this));
        }
    }

    @Override
    public void destory() {
        if (adCupAdObj != null) {
            adCupAdObj.destroy();
        }
    }


    @Override
    public String getNetworkName() {
        return AdxInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdxInitManager.getInstance().getNetworkVersion();
    }
}
