package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * The download button of the treasure-task style: the state text only (a ProgressTextView), with
 * the bar's style.
 */
public class Treasure extends DownloadProgressView {
    public ProgressIndicatorView indicator;

    public Treasure(Context context) {
        super(context);
    }

    /**
     * A null style is replaced with a default one.
     */
    public static Treasure create(Context context, DownloadTrigger.Style style, DownloadBar downloadBar,
            AdsObject adsObject, ProgressTextView indicator) {
        Treasure treasure = new Treasure(context);
        treasure.indicator = indicator;
        treasure.setTriggerProperty(style != null ? style : new DownloadTrigger.Style());
        treasure.setmDownloadBar(downloadBar);
        treasure.setmAdsObject(adsObject);
        treasure.init(context, adsObject);
        return treasure;
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context context, AdsObject adsObject) {
        ProgressIndicatorView view = indicator != null ? indicator : new ProgressTextView(context);
        view.setAdsObject(adsObject);
        return view;
    }
}
