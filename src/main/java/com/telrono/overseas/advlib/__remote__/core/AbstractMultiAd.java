/*
 * Adapts an ad model and its request state to the IMultiAdObject interface. Subclasses supply the
 * model wrapper, the request state and the convertor. Most getters forward to the wrapper and fall
 * back to an empty string, zero, null or the superclass result when the wrapper is null. Cache
 * lifetimes come from the slot config when it holds a positive value and otherwise from the global
 * MtlConfigManager setting, and isExpired combines them with mCachedTime. Win and loss reports go
 * out through NetworkReporter only for exchange-native wrappers and only when the config switch
 * allows.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import maps.MapFactory;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.AdxNativeAd;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AppInformation;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractMultiAd extends IMultiAdObject {
    /**
     * Must come from SystemClock.elapsedRealtime(), because isExpired subtracts it from that
     * clock; a wall-clock value would make the age meaningless.
     */
    protected long mCachedTime;

    public  abstract BaseAdConvertor getAdConvertor();

    public abstract AdRequestState getAdInfo();

    /**
     * Getters call this twice, once for the null check and once for the value, so implementations
     * should return the same object on each call.
     */
    public abstract AdData getAdModelWrapper();

    @Override
    public String getAdFrom() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getAdvertiser2() : "";
    }

    @Override
    public View getAdLogoView(Context context) {
        return getAdModelWrapper() != null ? getAdModelWrapper().createBadgeView(context) : super.getAdLogoView(context);
    }

    @Override
    public String getAdSrc() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getAdvertiser2() : "";
    }

    @Override
    public String getAdm() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getAdm() : "";
    }

    @Override
    public AppInformation getAppInformation() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getAppInfo() : null;
    }

    @Override
    public int getECPM() {
        // Math.round rounds the bid price half up before the cast, so 12.5 becomes 13 and 12.4
        // becomes 12.
        return getAdInfo() != null ? (int) Math.round(getAdInfo().getBidPrice()) : 0;
    }

    @Override
    public String getDesc() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getPackageId() : "";
    }

    @Override
    public String getDoMain() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getTrackingUrl() : "";
    }

    @Override
    public View getIconView(Context context) {
        return getAdModelWrapper() != null ? getAdModelWrapper().createAdView(context) : super.getIconView(context);
    }

    @Override
    public List<String> getImageUrls() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getImageUrls() : Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getPlayMode() : 0;
    }

    @Override
    public String getLandingPageUrl() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getPackageName() : "";
    }

    @Override
    public String getMainImageUrl() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getCategory() : "";
    }

    @Override
    public int getMaterialType() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getPriorityFor(true) : 0;

    }

    @Override
    public float getMediaAspectRatio() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getEcpm() : super.getMediaAspectRatio();
    }

    @Override
    public Pair<Integer, Integer> getMediaSize() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getSize() : new Pair<>(0, 0);
    }

    @Override
    public View getMediaiView(Context context, ViewGroup viewGroup) {
        return getAdModelWrapper() != null ? getAdModelWrapper().createAdViewInGroup(context, viewGroup) : null;
    }

    @Override
    public int getPutType() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getCountdownSeconds() : 0;
    }

    @Override
    public int getResidualCacheTime() {
        int slotConfigResidualCacheTime = 0;
        // A missing slot config, or a slot value of zero or less, falls back to the global
        // residual cache time.
        if (getAdInfo() != null && getAdInfo().getSlotConfig() != null) {
            slotConfigResidualCacheTime = getAdInfo().getSlotConfig().getResidualCacheTime();
        }
        if (slotConfigResidualCacheTime <= 0) {
            slotConfigResidualCacheTime = MtlConfigManager.getInstance().getResidualCacheTime();
        }
        return slotConfigResidualCacheTime;
    }

    @Override
    public String getTitle() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getTitle() : "";
    }

    @Override
    public int getTotalCacheTime() {
        // Same fallback rule as the residual time, applied to the total cache time.
        int slotConfigCacheTmpInfoTime = 0;
        if (getAdInfo() != null && getAdInfo().getSlotConfig() != null) {
            slotConfigCacheTmpInfoTime = getAdInfo().getSlotConfig().getTotalCacheTime();
        }
        if (slotConfigCacheTmpInfoTime <= 0) {
            slotConfigCacheTmpInfoTime = MtlConfigManager.getInstance().getTotalCacheTime();
        }
        return slotConfigCacheTmpInfoTime;
    }

    public SyvelixResult getTraceRcvBean() {
        // Only exchange-native wrappers carry a trace bean. For any other wrapper, or none, this
        // returns null and both win and loss reports stay silent.
        if (getAdModelWrapper() instanceof AdxNativeAd) {
            return ((AdxNativeAd) getAdModelWrapper()).getTraceBean();
        }
        return null;
    }

    @Override
    public int getVideoDuration() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getMediaType() : 0;
    }

    @Override
    public String getWarning() {
        return getAdModelWrapper() != null ? getAdModelWrapper().getLandingUrl() : "";
    }

    @Override
    public boolean isExpired() {
        // The total cache time is in minutes: 30 becomes 30 * 60 * 1000 = 1,800,000 ms, and an ad
        // cached longer than that is expired. A wrapper reporting isClickable() also counts as
        // expired, whatever its age.
        return (((SystemClock.elapsedRealtime() - this.mCachedTime) > (((long) (getTotalCacheTime() * 60)) * 1000) || (getAdModelWrapper() != null && getAdModelWrapper().isClickable())));
    }

    @Override
    public void lossNotice(int lossPrice, String adnId, String winPrice) {
        // 开关控制
        if (getTraceRcvBean() == null || !MtlConfigManager.getInstance().shouldNotifyWinLoss()) {
            return;
        }
        NetworkReporter.reportSdkEvent(null, getTraceRcvBean(), "loss_notice", new CollectionBuilders.MapBuilder().append("win_price", "" + lossPrice).append("lossReason", adnId).append("win_bidder", winPrice).getMap());
    }

    public void prepare() {
        // Every field starts empty, so a missing request state or convertor still sends an
        // "ad_show" event with empty slot and placement IDs.
        String adid = "";
        String op = "ad_show";
        String adsloat = "";
        HashMap params = MapFactory.hashMapOf("op1", op);

        AdRequestState adInfo = this.getAdInfo();
        String slodid = "";
        if (adInfo != null) {
            slodid = adInfo.getSlotId();
            adid = adInfo.getAdTitle();
        }

        BaseAdConvertor baseAdConvertor = this.getAdConvertor();
        if (baseAdConvertor != null) {
            adsloat = baseAdConvertor.getPlacementId();
        }
        params.put("opt_slotid", slodid);
        params.put("opt_placement_id", adsloat);

        // The request state's ad title is what AdReporter receives as the ad identifier.
        AdReporter.reportMap(adid, params);
    }

    @Override
    public void winNotice(int secondPrice) {
        // The exchange ad's own win URLs go out whatever the sampling switch below says.
        AdData wrapper = getAdModelWrapper();
        // Each link in the chain is checked, so a wrapper without a response object or native
        // material skips the callback.
        if (wrapper instanceof AdxNativeAd && ((AdxNativeAd) wrapper).adsObject != null && ((AdxNativeAd) wrapper).adsObject.native_material != null) {
            ((AdxNativeAd) wrapper).adsObject.native_material.onWinNotice();
        }
        // 开关控制
        if (getTraceRcvBean() == null || !MtlConfigManager.getInstance().shouldNotifyWinLoss()) {
            return;
        }
        // The reported win price is this ad's own rounded eCPM, with secondPrice sent alongside
        // it.
        NetworkReporter.reportSdkEvent(null, getTraceRcvBean(), "win_notice", new CollectionBuilders.MapBuilder().append("win_price", "" + this.getECPM()).append("second_price", "" + secondPrice).getMap());
    }
}
