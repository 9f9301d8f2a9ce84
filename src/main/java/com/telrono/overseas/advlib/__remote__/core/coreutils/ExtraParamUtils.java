/*
 * Reads and writes typed values in an AdRequestParam's extra Bundle, creating the Bundle on the
 * first write, and checks feature tokens stored under FEATURE_ID_KEY.
 */
package com.telrono.overseas.advlib.__remote__.core.coreutils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.core.AdRequestParam;

import java.io.Serializable;

public class ExtraParamUtils {

    public static final String RTB_KEY = "qm_rtb";
    public static final String FEATURE_ID_KEY = "feature_id";
    public static final String SYVELIX_VIDEO_LANDPAGE_KEY = "syvelix_video_convert_landpage";

    /**
     * Returns def when params, the bundle or the value is null, or when the key is absent. The
     * cast is unchecked, so a stored value of another type fails only where the caller uses it as
     * T.
     */
    public static <T> T getExtra(AdRequestParam params, @NonNull String key, T def) {
        if (params != null) {
            Bundle extraBundle = params.getExtraBundle();
            if (extraBundle != null && extraBundle.containsKey(key)) {
                Object o = extraBundle.get(key);
                if (o != null) {
                    return (T) o;
                }
            }
        }
        return def;
    }

    public static void putExtra(AdRequestParam params, @NonNull String key, @NonNull Object val) {
        if (params != null) {
            Bundle extraBundle = params.getExtraBundle();
            if (extraBundle == null) {
                extraBundle = new Bundle();
                params.setExtraBundle(extraBundle);
            }
            // Boolean and String get typed puts; other Serializable values go through
            // putSerializable, and anything else is silently dropped.
            if (val instanceof Boolean) {
                extraBundle.putBoolean(key, (Boolean) val);
            } else if (val instanceof String) {
                extraBundle.putString(key, (String) val);
            } else if (val instanceof Serializable) {
                extraBundle.putSerializable(key, (Serializable) val);
            }
        }
    }

    public static boolean isFeatureEnabled(AdRequestParam params, String featureId) {
        // An absent key gives an empty string, and matching is left to
        // UrlMacroUtils.containsToken.
        String fids = getExtra(params, ExtraParamUtils.FEATURE_ID_KEY, "");
        return UrlMacroUtils.containsToken(fids, featureId);
    }
}
