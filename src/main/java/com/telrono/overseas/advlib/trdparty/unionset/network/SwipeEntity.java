package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.io.Serializable;

/**
 * Swipe guide setting: the vertical distance in dp a swipe must cover (0 or less: the view's default).
 */
public class SwipeEntity implements Serializable {
    @JSONBeanFrm.JsonField(fieldname = "distance_y")
    public int distanceY;
}
