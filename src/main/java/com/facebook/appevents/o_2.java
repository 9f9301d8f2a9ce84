package com.facebook.appevents;

import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

import slot.SlotAccess;

public final class o_2 {

    /**
     * Opens the ad's own click target in the SDK's landing page: interaction type 3, and ads whose
     * click URL was empty. The view's context is preferred when there is a view.
     */
    public static void e0(Context context, int adType, View view, AdsObject adsObject) {
        SlotAccess.openClickUrl(view != null ? view.getContext() : context, adsObject, adsObject.getClickUrl());
    }
}
