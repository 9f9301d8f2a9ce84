package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Map;

/**
 * Reports about ad views.
 */
public class AdsViewUtils {

    /**
     * Sends an operation report (op1 and its details in the map) for the ad. Without an ad nothing
     * is sent.
     */
    public static void reportEvent(Context context, AdsObject adsObject, Map<String, String> map) {
        if (adsObject != null && map != null) {
            NetworkReporter.reportMaterialEvent(context, adsObject, "nsdk", map);
        }
    }

    /**
     * Counts the click on a template view; a null node (a listener built without one) counts
     * nothing.
     */
    public static void onViewClick(Context context, IView iView) {
        if (iView != null) {
            ViewClickUtils.dispatchClick(context, iView);
        }
    }
}
