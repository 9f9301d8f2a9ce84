package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.content.Intent;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Contract for the video view: init, load an ad with intent extras, update state by name, and
 * clear its children.
 */
public interface SyvelixVideoView {
    int DEFAULT_STATE = 0;


    void init(Context context);

    void load(Context context, AdsObject adsObject, Intent extras);

    void updateState(String state, boolean onUiThread);

    void removeAllViews();
}
