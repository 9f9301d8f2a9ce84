package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

/**
 * Base of the template download bars (the "video_end" button of DownloadBar2): a DownloadTrigger
 * that is built bare, then given its bar with setmDownloadBar and set up with init.
 */
public class BaseDownloadBar extends DownloadTrigger {

    public BaseDownloadBar(Context context) {
        super(context);
    }
}
