/*
 * Exposes one AdsObject response from this ad network through the AdData interface. Each value is
 * read from the object's own getters, its native_material section or its sdkPriceInfo. Most
 * getters check for a null adsObject or a missing section and then fall back to an empty string,
 * zero, a zero size or null. Several getters return constants, and the boolean flags isValid
 * through isSkippable all return false.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import android.text.TextUtils;
import android.util.Pair;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.SDKPriceInfo;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.core.AppInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdxNativeAd implements AdData {
    public static final String LOGO_URL_PRIMARY = "https://cdn.vendor.example/nsdk/res/imgstatic/vendor_logo5.png";
    public static final String LOGO_URL_SECONDARY = "https://cdn.vendor.example/nsdk/res/imgstatic/vendor_logo4.png";
    /**
     * The wrapped response; it may be null, and most getters then behave as if the ad were empty.
     */
    public final AdsObject adsObject;

    public AdxNativeAd(AdsObject object) {
        adsObject = object;
    }

    @Override
    public String getTitle() {
        return adsObject == null?"":adsObject.getTitle();
    }

    @Override
    public String getDescription() {
        // Returns native_material.app_logo, or an empty string when the object or its native
        // material is missing.
        return adsObject != null && adsObject.native_material != null ?adsObject.native_material.app_logo:"";
    }

    @Override
    public String getSourceName() {
        // Taken from the object's logo URL.
        return adsObject != null ?adsObject.getLogoUrl():"";
    }

    @Override
    public String getTrackingUrl() {
        return "";
    }

    @Override
    public String getCreativeId2() {
        return "";
    }

    @Override
    public String getAdvertiser2() {
        return "";
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public String getPackageName() {
        // Prefers native_material.h5_url. Only when that is empty and the interaction type is 2 is
        // c_url used; with any other type an empty or null h5_url is returned unchanged.
        String packageUrl = "";
        if (adsObject != null && adsObject.native_material != null) {
            packageUrl = adsObject.native_material.h5_url;
            if (TextUtils.isEmpty(packageUrl) && adsObject.getInteractionType() == 2) {
                packageUrl = adsObject.native_material.c_url;
            }
        }
        return packageUrl;
    }

    @Override
    public String getCoverUrl() {
        String value = "";
        if (adsObject != null) {
            if (adsObject.native_material != null) {
                // For ad_src 1 and 28 the numeric idea_id is turned into text, so 12345 becomes
                // "12345". Every other source uses idea_id_str, with null replaced by an empty
                // string.
                switch (adsObject.native_material.ad_src) {
                    case 1:
                    case 28:
                        value = String.valueOf(adsObject.native_material.idea_id);
                        break;
                    default:
                        value = adsObject.native_material.idea_id_str;
                        if (value == null) {
                            value = "";
                        }
                        break;
                }
            } else {
                // Without native material, the value is the object's hashCode written as text.
                value = String.valueOf(adsObject.hashCode());
            }
        }
        return value;
    }


    @Override
    public Object getExtraData() {
        return adsObject;
    }

    @Override
    public double getRating() {
        // Rating is sdkPriceInfo.newDspCpm, or 0.0 when the object or its price info is missing.
        return adsObject != null && adsObject.sdkPriceInfo != null ?adsObject.sdkPriceInfo.newDspCpm:0.0d;
    }

    @Override
    public String getCallToAction() {
        return "adx";
    }

    @Override
    public String getCategory() {
        return adsObject == null?"":adsObject.getMajorImageUrl();
    }

    /**
     * Maps the response ad type to a code. Types 1, 2 and 3 pass through, 4 becomes 4 or 9
     * depending on orientation, and 7 becomes 10. Any other type, or a null object, gives 0.
     */
    public int getAdTypeCode() {
        if (adsObject == null) {
            return 0;
        }
        int adType = adsObject.getAdType();
        if (adType == 1) {
            return 1;
        }
        if (adType == 2) {
            return 2;
        }
        if (adType == 3) {
            return 3;
        }
        if (adType == 4) {
            // landscape creatives and portrait creatives map to different codes
            Pair<Integer, Integer> size = getSize();
            // Only a strictly wider creative counts as landscape. So 1280x720 gives 4, while
            // 720x1280 or a square 500x500 gives 9. A (0, 0) size from missing native material
            // also gives 9.
            if (size.first > size.second) {
                return 4;
            } else {
                return 9;
            }
        } else if (adType == 7) {
            return 10;
        } else {
            return 0;
        }
    }

    @Override
    public int getPriorityFor(boolean priority) {
        // With priority set, the mapped ad-type code is returned. Otherwise the raw
        // native_material.type is returned, or 0 when it cannot be read.
        if (priority) {
            return getAdTypeCode();
        }
        if (adsObject == null || adsObject.native_material == null) {
            return 0;
        }
        return adsObject.native_material.type;
    }


    public SyvelixResult getTraceBean() {
        return adsObject != null ?adsObject.getTraceRcvBean():null;
    }

    /**
     * Builds a new AppInformation on each call from the object's developer, version and URL
     * fields. It returns null, not an empty instance, when there is no object.
     */
    @Override
    public AppInformation getAppInfo() {
        if (adsObject == null) {
            return null;
        }
        AppInformation appInformation = new AppInformation();
        appInformation.setDevelopers(adsObject.getDevelopers());
        appInformation.setAppVersion(adsObject.getAppVersion());
        appInformation.setPermissionProtocolUrl(adsObject.getPermissionProtocolUrl());
        appInformation.setPrivacyProtocolUrl(adsObject.getPrivacyProtocolUrl());
        appInformation.setFunctionDescUrl(adsObject.getAppFunctionUrl());
        return appInformation;
    }

    @Override
    public int getMediaType() {
        // Returns the object's video duration, or 0 without an object.
        return adsObject != null ?adsObject.getVideoDuration():0;
    }

    @Override
    public String getAdm() {
        return adsObject == null ?"":adsObject.getAdm();
    }

    @Override
    public String getIconUrl() {
        // Returns the object's package name, or an empty string without an object.
        return adsObject != null ?adsObject.getPackageName():"";
    }

    @Override
    public List<String> getImageUrls() {
        return adsObject.getBmpUrlList();
    }

    @Override
    public String getDeepLink() {
        // Returns the object's app name, or an empty string without an object.
        return adsObject != null ?adsObject.getAppName():"";
    }

    @Override
    public boolean isDeepLinkAd() {
        // True only when price info exists and its filterSDK flag is set.
        return adsObject != null && adsObject.sdkPriceInfo != null && adsObject.sdkPriceInfo.filterSDK;
    }

    @Override
    public int getPlayMode() {
        if (adsObject == null) {
            return 0;
        }
        // Interaction type 3 is reported as 1, and every other value passes through unchanged, so
        // both 1 and 3 yield 1.
        int interactionType = adsObject.getInteractionType();
        if (interactionType == 3) {
            return 1;
        }
        return interactionType;
    }

    @Override
    public Pair<Integer, Integer> getSize() {
        // Width and height come from native_material, or (0, 0) when either the object or the
        // material is missing.
        return adsObject == null ||
                adsObject.native_material == null ? new Pair<>(0, 0) : new Pair<>(adsObject.native_material.width, adsObject.native_material.height);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public int getCountdownSeconds() {
        // Returns the object's put type, or 0 without an object.
        return adsObject != null ?adsObject.getPutType():0;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public Map getExtras() {
        // Returns a new map holding only native_material.closeProbability under "cptRate". Without
        // native material it defers to the interface's default getExtras.
        AdsObject adsObject = this.adsObject;
        if (adsObject != null && adsObject.native_material != null) {
            Map<String, Object> newMap = new HashMap();
            newMap.put("cptRate", this.adsObject.native_material.closeProbability);
            return newMap;
        }
        return AdData.super.getExtras();
    }

    @Override
    public String getPackageId() {
        // Returns native_material.desc, or an empty string when it cannot be read.
        return adsObject != null && adsObject.native_material != null ?adsObject.native_material.desc:"";
    }

}
