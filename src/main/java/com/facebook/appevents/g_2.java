package com.facebook.appevents;

import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    private static final String[] DSP_KEYS = {"price", "full_u", "tp_logo_u", "click_u", "tk_imp", "dsp_id"};

    /**
     * The DSP fields of a unit group's info (see o_2.g0) as text: price, full_u, tp_logo_u,
     * click_u, tk_imp and dsp_id. A key the info lacks, or holds as null, is left out.
     */
    public static Map<String, Object> A(Object info) {
        Map<String, Object> data = new HashMap<>();
        if (!(info instanceof Map)) {
            return data;
        }
        Map<?, ?> extras = (Map<?, ?>) info;
        for (String key : DSP_KEYS) {
            Object value = extras.get(key);
            if (value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }
}
