package com.telrono.overseas.advlib.topon.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.topon.AdxInitManager;
import com.brilano.sdk.banner.unitgroup.api.CustomBannerAdapter;
import com.brilano.sdk.core.api.ATInitMediation;

import java.util.Map;

/**
 * Banner adapter: resolves the unit id, initialises the SDK, loads a banner through it and, once
 * loaded, renders it into the view TopOn takes with getBannerView.
 */
public class AdxBannerAdapter extends CustomBannerAdapter {

    public String unitId;
    public final String logTag = "AdxBannerAdapter";
    /**
     * Reset before each request goes out and set true only by BannerLoadListener once an object is
     * stored.
     */
    public boolean adReady = false;
    /**
     * Null until a load succeeds.
     */
    protected IMultiAdObject adCupAdObj = null;
    /**
     * Built by renderBanner; null before.
     */
    protected FrameLayout bannerView;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtrasParam) {
        Log.d(logTag, "invoke loadCustomNetworkAd: ");
        // Local extras win; server extras are read only when the local value is empty.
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
        AdxInitManager.getInstance().initSDK(context.getApplicationContext(), serverExtras, new InterstitialInitCallback(this, context, 5));
        Log.d(logTag, "loadCustomNetworkAd: mUnitId is " + this.unitId);
    }

    /**
     * Results arrive through BannerLoadListener, which also renders the banner.
     */
    public void startLoadAd(Context context, String unitId) {
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(unitId)
                .adType(1)
                .adLoadListener(new BannerLoadListener(this, context))
                .build();
        IMultiAdRequest iMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (iMultiAdRequest != null) {
            adReady = false;
            iMultiAdRequest.invokeADV(adRequestParam);
        } else {
            if (this.mLoadListener != null) {
                this.mLoadListener.onAdLoadError(this.getNetworkName(), "MultiAdRequest is null");
            }
        }
    }

    /**
     * Shows the loaded banner in a new container; its events go to mImpressionEventListener
     * through BannerEventListener.
     */
    public static void renderBanner(AdxBannerAdapter adapter, Context context) {
        FrameLayout container = new FrameLayout(context);
        adapter.bannerView = container;
        adapter.adCupAdObj.onShowBanner(container, new BannerEventListener(adapter));
    }

    @Override
    public View getBannerView() {
        return bannerView;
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
    public void destory() {
        bannerView = null;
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
