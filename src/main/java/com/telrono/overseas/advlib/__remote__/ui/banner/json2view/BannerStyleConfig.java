package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

/**
 * The style list bundled with the SDK, read until the remote style config has arrived
 * (JsonStyleCache.findStyleFromRaw). It carries no templates of its own: the styles come with the
 * remote config. Emptied once that config is in.
 */
public class BannerStyleConfig {
    public static String styleListJson = "{\"list\":[]}";
}
