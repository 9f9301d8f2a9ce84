/*
 * String keys that name the click down and up coordinates and the ad and slot width and height;
 * the class holds only constants.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.impadbanner;

/**
 * Keys for banner click coordinates and slot/ad dimensions.
 */
public class BannerParamKeys {
    public static final String AD_HEIGHT_KEY = "ad_height";
    public static final String AD_WIDTH_KEY = "ad_width";
    public static final String DOWN_X_KEY = "down_x";
    public static final String DOWN_Y_KEY = "down_y";
    public static final String SLOT_H_KEY = "slot_h";
    public static final String SLOT_W_KEY = "slot_w";
    public static final String UP_X_KEY = "up_x";
    public static final String UP_Y_KEY = "up_y";
}
