/*
 * Adapts the ad library's native ads to the mediation SDK's custom native adapter contract. The
 * plain load entry point and the bidding entry point both read the ad unit id, preferring local
 * extras, and then start SDK initialization with a callback object that carries this adapter and
 * the caller's context. startLoadAd builds the ad request, and its load listener stores the ad
 * object on this adapter and wraps it in an AdxNativeWrapper. The unit id, ad object and wrapper
 * are public fields filled in by those listener classes. Destruction goes through the wrapper.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.topon.AdxInitManager;
import com.telrono.overseas.advlib.topon.banner.InitBiddingCallback;
import com.telrono.overseas.advlib.topon.banner.InitLoadCallback;
import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATBiddingResult;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

public class AdxNativeAdapter extends CustomNativeAdapter {
    private static final String ADAPTER_NAME = "AdxNativeAdapter";

    /**
     * Set on each load or bidding call and also returned as the network placement id.
     */
    public String unitId;

    public AdxNativeWrapper nativeWrapper;

    /**
     * Filled in by the load listeners once an ad arrives. The bidding callback reads this object's
     * eCPM to set the bid price.
     */
    public IMultiAdObject multiAdObject;

    /**
     * Requests a native ad for the given slot once the SDK is initialized.
     */
    public static void startLoadAd(AdxNativeAdapter adapter, Context context, String slotId) {
        // The same callback goes into the request's load listener, which hands it to the wrapper
        // so that the wrapper's constructor can report success.
        AdapterLoadCallback callback = new AdapterLoadCallback(adapter);
        AdRequestParam param = new AdRequestParam.Builder().adslotID(slotId).adType(3)
                .adLoadListener(new AdxNativeLoadListener(adapter, context, callback)).build();
        IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
        // If the manager returns no request object, the load fails at once through the mediation
        // listener instead of waiting for callbacks.
        if (request != null) {
            request.invokeADV(param);
            return;
        }
        ATCustomLoadListener loadListener = adapter.mLoadListener;
        if (loadListener != null) {
            loadListener.onAdLoadError(adapter.getNetworkName(), "MultiAdRequest is null");
        }
    }

    // Gives the callback classes access to the inherited protected load listener.
    public static ATCustomLoadListener loadListenerOf(AdxNativeAdapter adapter) {
        return adapter.mLoadListener;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        Log.d(ADAPTER_NAME, "invoke loadCustomNetworkAd: ");
        // Local extras take priority. Server extras are read only when the local value is null or
        // empty.
        unitId = ATInitMediation.getStringFromMap(localExtras, "ad_unit_id");

        if (TextUtils.isEmpty(unitId)) {
            unitId = ATInitMediation.getStringFromMap(serverExtra, "ad_unit_id");
        }

        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(getNetworkName(), "unitId is empty.");
            }
            return;
        }
        Log.d(ADAPTER_NAME, "loadCustomNetworkAd mUnitId: " + unitId);

        // Initialization receives the application context, while the original context goes into
        // the callback.
        final Context appCtx = context.getApplicationContext();
        AdxInitManager.getInstance().initSDK(appCtx, serverExtra, new InitLoadCallback(this, context, 4));
    }

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        Log.d(ADAPTER_NAME, "invoke startBiddingRequest: ");
        unitId = ATInitMediation.getStringFromMap(localExtras, "ad_unit_id");

        if (TextUtils.isEmpty(unitId)) {
            unitId = ATInitMediation.getStringFromMap(serverExtra, "ad_unit_id");
        }

        // With an empty unit id the bid fails immediately with no cached ad. True is still
        // returned, as it is on the other path.
        if (TextUtils.isEmpty(unitId) && biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad_unit_id is null"), null);
            return true;
        }

        final Context appCtx = context.getApplicationContext();
        // The bidding listener is passed to the init callback together with this adapter and the
        // original context.
        AdxInitManager.getInstance().initSDK(appCtx, serverExtra, new InitBiddingCallback(this, context, biddingListener, 4));

        return true;
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdxInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return AdxInitManager.getInstance().getNetworkName();
    }

    @Override
    public void destory() {
        // Releasing the wrapper also destroys the underlying ad object. Nothing happens if no ad
        // was wrapped.
        if (nativeWrapper != null) {
            nativeWrapper.destroy();
        }
    }
}
