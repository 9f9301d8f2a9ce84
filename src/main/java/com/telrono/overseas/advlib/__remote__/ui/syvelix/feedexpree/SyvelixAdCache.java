package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.MultiAdObject;
import com.telrono.overseas.advlib.core.AdRequestParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.syvelix.SyvelixHolder;

/**
 * The last ad loaded for each ad slot, kept so a rewarded page opened for the slot finds it.
 */
public class SyvelixAdCache {
    /** Request extra asking for the reward to be served as a landing page. */
    public static final String CONVERT_LANDPAGE_KEY = "convert_landpage";

    public final Map<String, MultiAdObject> ads = new ConcurrentHashMap<>();

    public static SyvelixAdCache getInstance() {
        return SyvelixHolder.helper;
    }

    public void cacheAd(MultiAdObject ad, AdRequestParam requestParam) {
        if (ad == null || requestParam == null || TextUtils.isEmpty(requestParam.getAdslotID())) {
            return;
        }
        ads.put(requestParam.getAdslotID(), ad);
    }

    /**
     * The ad last loaded for the slot, or null.
     */
    public MultiAdObject getAd(String adslotId) {
        return adslotId == null ? null : ads.get(adslotId);
    }

    public static boolean isConvertLandpage(Bundle params) {
        return params != null && params.getBoolean(CONVERT_LANDPAGE_KEY, false);
    }
}
