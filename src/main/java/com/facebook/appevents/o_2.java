package com.facebook.appevents;

import android.content.Context;
import android.view.View;

import com.brilano.sdk.core.api.ATAdSource;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import java.util.HashMap;
import java.util.Map;

import slot.SlotAccess;

public final class o_2 {

    /**
     * Opens the ad's own click target in the SDK's landing page: interaction type 3, and ads whose
     * click URL was empty. The view's context is preferred when there is a view.
     */
    public static void e0(Context context, int adType, View view, AdsObject adsObject) {
        SlotAccess.openClickUrl(view != null ? view.getContext() : context, adsObject, adsObject.getClickUrl());
    }

    /**
     * The info of a TopOn unit group: the server extras (price etc.) its host settings hold. Null
     * when unitGroupInfo is not the host's settings of an ad source.
     */
    public static Map<String, Object> g0(Object unitGroupInfo) {
        if (!(unitGroupInfo instanceof ATAdSource)) {
            return null;
        }
        return new HashMap<>(((ATAdSource) unitGroupInfo).serverExtras);
    }
}
