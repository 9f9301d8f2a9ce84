/*
 * Pulls mediation details out of the SDK's different ad object types. getAdInfo2 reduces any
 * supported object to its top ATAdInfo, and getRevenue and fillMediationInfo build on it to
 * produce a revenue value and the winner fields written into report maps. isAdReady2 picks each
 * type's own readiness check, and putShowRevenue stores a decimal revenue under the report key.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;
import com.brilano.sdk.banner.api.ATBannerView;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.splashad.api.ATSplashAd;

import java.util.Map;

public class TopOnDataHelper {
    
    /**
     * Accepts an ATAdInfo directly, reads NativeAd's info, and for status-bearing types takes the
     * top ad info from checkAdStatus; a null status, null input or unknown type gives null.
     */
    public static ATAdInfo getAdInfo2(Object mBrilanoAdObject) {
        if (mBrilanoAdObject == null) {
            return null;
        }
        if (mBrilanoAdObject instanceof ATAdInfo) {
            return (ATAdInfo) mBrilanoAdObject;
        } else if (mBrilanoAdObject instanceof NativeAd) {
            return ((NativeAd) mBrilanoAdObject).getAdInfo();
        } else if (mBrilanoAdObject instanceof ATRewardVideoAd) {
            ATRewardVideoAd rewardVideoAd = (ATRewardVideoAd) mBrilanoAdObject;
            if (rewardVideoAd.checkAdStatus() != null) {
                return rewardVideoAd.checkAdStatus().getATTopAdInfo();
            }
        } else if (mBrilanoAdObject instanceof ATSplashAd) {
            ATSplashAd rewardVideoAd = (ATSplashAd) mBrilanoAdObject;
            if (rewardVideoAd.checkAdStatus() != null) {
                return rewardVideoAd.checkAdStatus().getATTopAdInfo();
            }
        } else if (mBrilanoAdObject instanceof ATBannerView) {
            ATBannerView rewardVideoAd = (ATBannerView) mBrilanoAdObject;
            if (rewardVideoAd.checkAdStatus() != null) {
                return rewardVideoAd.checkAdStatus().getATTopAdInfo();
            }
        } else if (mBrilanoAdObject instanceof ATInterstitial) {
            ATInterstitial rewardVideoAd = (ATInterstitial) mBrilanoAdObject;
            if (rewardVideoAd.checkAdStatus() != null) {
                return rewardVideoAd.checkAdStatus().getATTopAdInfo();
            }
        }
        return null;
    }

    public static DecimalValue getRevenue(Object mBrilanoAdObject) {
        ATAdInfo adInfo = getAdInfo2(mBrilanoAdObject);
        if (adInfo == null) {
            return DecimalValue.ofLong(0L);
        }
        Double revenue = adInfo.getPublisherRevenue();
        // Null, zero and negative revenue all give zero; for example, -0.5 becomes ofLong(0) while
        // 0.0012 becomes ofDouble(0.0012).
        if (revenue != null && revenue > 0.0) {
            return DecimalValue.ofDouble(revenue);
        }
        return DecimalValue.ofLong(0L);
    }

    /**
     * Types without a branch, including ATBannerView and null, count as ready, so banners are
     * never reported as not ready here.
     */
    public static boolean isAdReady2(Object mBrilanoAdObject) {
        if (mBrilanoAdObject instanceof ATRewardVideoAd) {
            return ((ATRewardVideoAd) mBrilanoAdObject).isAdReady();
        }else if (mBrilanoAdObject instanceof ATSplashAd) {
            return ((ATSplashAd) mBrilanoAdObject).isAdReady();
        }else if (mBrilanoAdObject instanceof ATInterstitial) {
            return ((ATInterstitial) mBrilanoAdObject).isAdReady();
        }else if (mBrilanoAdObject instanceof NativeAd) {
            return ((NativeAd) mBrilanoAdObject).isValid();
        }
        return true;
    }

    /**
     * Writes three keys taken from the top ad info, or nothing at all when the info or the map is
     * null.
     */
    public static void fillMediationInfo(Object mBrilanoAdObject, Map<String, Object> extraMap) {
        ATAdInfo adInfo = getAdInfo2(mBrilanoAdObject);
        if (adInfo != null && extraMap != null) {
            String adSrc = adInfo.getNetworkName();
            String adSlotId = adInfo.getNetworkPlacementId();

            // Only when the reported network is the "max" literal (any case) are the defaults
            // replaced from the ext info map. Example: ext {network_name: "X",
            // network_placement_id: "p1"} yields adsrc "X" and slotid "p1".
            if (ValueChecks.isNotBlankString(adSrc) && "max".equalsIgnoreCase(adSrc)) {
                Map<String, Object> adInfoMap = adInfo.getExtInfoMap();
                if (ValueChecks.isNotEmptyMap(adInfoMap)) {
                    if (adInfoMap.get("network_name") instanceof String) {
                        adSrc = (String) adInfoMap.get("network_name");
                    }
                    // A missing network_name leaves adSrc as "max", which fails this containment
                    // test, so the slot id then falls back to network_placement_id; if neither
                    // String key exists, the SDK placement id is kept.
                    if (ValueChecks.isNotBlankString(adSrc) && adSrc.toLowerCase().contains("applovin")
                            && adInfoMap.get("ad_unit_id") instanceof String) {
                        adSlotId = (String) adInfoMap.get("ad_unit_id");
                    } else if (adInfoMap.get("network_placement_id") instanceof String) {
                        adSlotId = (String) adInfoMap.get("network_placement_id");
                    }
                }
            }

            AdxLogger.info("TopOnDataHelper", "opt_mediation_winner_adsrc : " + adSrc);
            AdxLogger.info("TopOnDataHelper", "opt_mediation_winner_slotid : " + adSlotId);

            // Values may be null when the SDK returns no name, placement or country; they are
            // stored as given.
            extraMap.put("opt_mediation_winner_adsrc", adSrc);
            extraMap.put("opt_mediation_winner_slotid", adSlotId);

            extraMap.put("opt_mediation_country_code", adInfo.getCountry());
        }
    }

    /**
     * A null map is ignored; the decimal is written through DecimalValue's own storage rules.
     */
    public static void putShowRevenue(Map<String, Object> dataMap, DecimalValue showRevenue) {
        if (dataMap == null) {
            return;
        }
        DecimalValue.putDecimal(dataMap, "opt_mediation_winner_show_revenue", showRevenue);
    }
}
