/*
 * Holds one process-wide map of extra values in a static field, so the map set last is the one
 * every caller gets back.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import java.util.Map;

public class ExtraDataHolder {
    public static Map extras;

    public static void setExtras(Map<String, Object> extras) {
        ExtraDataHolder.extras = extras;
    }

    public static Map<String, Object> getExtras() {
        return extras;
    }
}
