/*
 * Derives a numeric style id from the requested ad type, a layout hint and the AdData priority
 * values. It then writes that id, together with the banner size, onto either the response's
 * AdsObject or the response itself. bindAdData chooses the layout hint from whether the ad has
 * markup (adm) and from the banner size, calls resolveStyleId, and then for ad types 2 and 6 with
 * markup overrides the result with STYLE_5009035. Type 2 requests whose ad type is 4 may also get
 * feature 319 appended.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

/**
 * Resolves the style id of an ad from the requested ad type and banner size.
 */
public class AdStyleHelper {

    public static final int STYLE_1001010 = 1001010;
    public static final int STYLE_1001011 = 1001011;
    public static final int STYLE_1001012 = 1001012;

    public static final int STYLE_1600005 = 1600005;
    public static final int STYLE_1600006 = 1600006;
    public static final int STYLE_1600004 = 1600004;

    public static final int STYLE_5009034 = 5009034;
    public static final int STYLE_5009035 = 5009035;
    public static final int STYLE_6450888 = 6450888;

    public static final int STYLE_6001035 = 6001035;

    public static final int STYLE_2001012 = 2001012;
    public static final int STYLE_2001021 = 2001021;

    /**
     * Maps the requested ad type and a layout hint to a style id; returns 0 for unhandled types.
     */
    public static int resolveStyleId(int outputType, int layoutHint, AdData data) {
        // Stays 0 for request types other than 1, 2, 3 and 6, and for type 2 priorities other than
        // 2, 4 and 9.
        int derivedId = 0;
        switch (outputType) {
            case 1:
                // Hint 2, and any hint not listed, including the 0 passed by bindAdData when the
                // response has no AdsObject, gives STYLE_1001011.
                switch (layoutHint) {
                    case 1:
                        derivedId = STYLE_1001010;
                        break;
                    case 2:
                    default:
                        derivedId = STYLE_1001011;
                        break;
                    case 3:
                        derivedId = STYLE_1001012;
                        break;
                }
                break;

            case 2:
                // The data is used for types 2 and 6, so it must not be null for them.
                final int type = data.getPriorityFor(true);
                switch (type) {
                    case 2:
                        derivedId = 5001032;
                        break;
                    case 4:
                        derivedId = 5001033;
                        break;
                    case 9:
                        derivedId = 5002033;
                        break;
                }
                break;

            case 3:
                derivedId = 6001032;
                break;

            case 6:
                // A priority of 4 picks STYLE_1600006 on any device. Otherwise tablets get
                // STYLE_1600004 and other devices get STYLE_1600005.
                if (data.getPriorityFor(false) == 4) {
                    derivedId = STYLE_1600006;
                } else {
                    Context context = AppContextUtils.getAppContext();
                    if (DisplayUtils.isTablet(context)) {
                        derivedId = STYLE_1600004;
                    } else {
                        derivedId = STYLE_1600005;
                    }
                }
                break;
        }

        return derivedId;
    }

    /**
     * Writes the request type, banner size and resolved style id onto the response's ad object,
     * or onto the response itself when it carries no AdsObject.
     */
    public static void bindAdData(@NonNull AdRequestState resp,
                                  AdData preferred,
                                  AdRequestParam param) {
        final int requestType = param.getAdType();
        if (!(resp.getNativeAd() instanceof AdsObject)) {
            // Hint 0 is passed, so a type 1 request resolves to STYLE_1001011 on this path.
            resp.setStyleId(resolveStyleId(requestType,
                    0,
                    preferred));

            resp.setWidth(param.getBannerWidth());
            resp.setHeight(param.getBannerHeight());
        } else {
            AdsObject adsObject = (AdsObject) resp.getNativeAd();
            adsObject.requestAdType = requestType;
            adsObject.bannerWidth = param.getBannerWidth();
            adsObject.bannerHeight = param.getBannerHeight();
            int layout;
            // Markup wins over size. Without markup, 300x250 gives layout 3, while 320x250 and
            // 320x50 give layout 2.
            if (!TextUtils.isEmpty(adsObject.getAdm())) {
                layout = 1;
            } else {
                if (param.getBannerWidth() != 320
                        && param.getBannerHeight() == 250) {
                    layout = 3;
                } else {
                    layout = 2;
                }
            }

            adsObject.style_id = resolveStyleId(requestType, layout, preferred);

            // For request types 2 and 6 with markup, this replaces whatever resolveStyleId
            // returned.
            adsObject.style_id = (param.getAdType() == 6 ||
                    param.getAdType() == 2) &&
                    !TextUtils.isEmpty(adsObject.getAdm()) ?
                    STYLE_5009035 :
                    adsObject.style_id;

            // The suffix is appended to the existing text, e.g. a feature_id of "12" becomes
            // "12,319".
            if (requestType == 2
                    && adsObject.getAdType() == 4) {
                if (adsObject.style_id != STYLE_5009034) {
                    adsObject.feature_id = adsObject.feature_id + "," + 319;
                }
            }
        }
    }
}
