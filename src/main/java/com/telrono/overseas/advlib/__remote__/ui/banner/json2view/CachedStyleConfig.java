package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

/**
 * The stored copy of the style config, as JSON text, waiting to be parsed by
 * JsonStyleCache.parseConfig; null or empty when there is none to parse.
 */
public class CachedStyleConfig {
    public static String json;
}
