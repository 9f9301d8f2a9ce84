/*
 * Splash-ad adapter that plugs this ad network into the mediation SDK's CustomSplashAdapter, for
 * both a plain load and a client-to-server bidding request. Both entry points read the placement
 * id from the extras and then start SDK initialisation, passing the adapter to an init callback.
 * loadAd builds the splash request whose outcome reaches AdxSplashLoadListener. The load listeners
 * store the loaded IMultiAdObject in adCupAdObj and set ready. isAdReady reports that flag, and
 * show renders the stored object while routing its display events through SplashEventForwarder.
 */
package com.telrono.overseas.advlib.topon.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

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
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;

import java.util.Map;

public class AdxSplashAdapter extends CustomSplashAdapter {
    public final String logTag = "AdxSplashAdapter";
    /**
     * Set again on each load or bidding call, from localExtras first and then serviceExtras;
     * getNetworkPlacementId returns it.
     */
    public String placementId;

    /**
     * Set to true by the load listeners once an ad object is stored; loadAd clears it before
     * sending a new request.
     */
    public boolean ready;
    /**
     * Written by AdxSplashLoadListener and AdxBiddingLoadListener; show renders it and destory
     * releases it.
     */
    protected IMultiAdObject adCupAdObj;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {

        Log.d(logTag, "invoke loadCustomNetworkAd: ");

        // The local extras take precedence; serviceExtras is read only when the local value is
        // null or empty.
        placementId = ATInitMediation.getStringFromMap(localExtras, "ad_unit_id");
        if (TextUtils.isEmpty(placementId)) {
            placementId = ATInitMediation.getStringFromMap(serviceExtras, "ad_unit_id");
        }
        // An id missing from both maps ends the load with an error and skips SDK initialisation
        // entirely.
        if (TextUtils.isEmpty(placementId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(getNetworkName(), "unitId is empty.");
            }
            return;
        }

        // Initialisation gets the application context, while the init callback is given the
        // original context.
        Context ctx = context.getApplicationContext();
        AdxInitManager.getInstance().initSDK(ctx, serviceExtras, new InterstitialInitCallback(this, context, 3));

        Log.d(logTag, "loadCustomNetworkAd: mUnitId is " + placementId);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener listener) {

        Log.d(logTag, "invoke startBiddingRequest: ");

        placementId = ATInitMediation.getStringFromMap(localExtras, "ad_unit_id");
        if (TextUtils.isEmpty(placementId)) {
            placementId = ATInitMediation.getStringFromMap(serviceExtras, "ad_unit_id");
        }
        // The failure is reported only when a listener exists; with an empty id and a null
        // listener, execution continues on to initialisation.
        if (TextUtils.isEmpty(placementId) && listener != null) {
            ATBiddingResult result = ATBiddingResult.fail("ad_unit_id is null");
            listener.onC2SBiddingResultWithCache(result, null);
            // Returns true after reporting the failure, the same value returned when the request
            // goes ahead.
            return true;
        }

        Context ctx = context.getApplicationContext();
        AdxInitManager.getInstance().initSDK(ctx, serviceExtras, new BiddingInitCallback(this, context, listener, 3));
        return true;
    }

    /**
     * Sends a splash request for unitId whose result is delivered to AdxSplashLoadListener. If the
     * ad manager returns no request object, a load error is reported instead.
     */
    public static void loadAd(AdxSplashAdapter adapter, String unitId) {

        // 6 is the splash ad type
        AdRequestParam request = new AdRequestParam.Builder().adslotID(unitId).
                adType(6).adLoadListener(new AdxSplashLoadListener(adapter)).build();


        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        if (adRequest != null) {
            // ready is cleared before the request is sent, so isAdReady returns false until a
            // listener stores the new ad; adCupAdObj still holds any earlier object meanwhile.
            adapter.ready = false;
            adRequest.invokeADV(request);
        } else {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError(adapter.getNetworkName(), "MultiAdRequest is null");
            }
        }
    }

    // The inherited listeners are protected; these expose them to the listener classes of this package.
    static ATCustomLoadListener loadListenerOf(AdxSplashAdapter adapter) {
        return adapter.mLoadListener;
    }

    static CustomSplashEventListener impressionListenerOf(AdxSplashAdapter adapter) {
        return adapter.mImpressionListener;
    }

    @Override
    public void destory() {
        // Releases only the stored ad object and leaves the ready flag unchanged.
        if (adCupAdObj != null) {
            adCupAdObj.destroy();
        }
    }

    @Override
    public String getNetworkName() {
        return AdxInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdxInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Reports only the flag set by the load listeners; it does not inspect adCupAdObj.
        return ready;
    }

    /**
     * Does nothing before a successful load has stored adCupAdObj. Splash events go to the
     * impression listener through SplashEventForwarder.
     */
    @Override
    public void show(Activity activity, ViewGroup container) {
        Log.d(logTag, "show: ");

        if (adCupAdObj != null) {
            adCupAdObj.showSplashView(container, new SplashEventForwarder(this));
        }

    }


}
