/*
 * Routes clicks on a video end view to one of two ad actions chosen by the constructor's mode; arg
 * must be a DownloadBar2 for mode 0 and a Context for any other mode.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public final class AdClickListener implements View.OnClickListener {
    public final int mode;
    public final VideoEndView endView;
    public final Object arg;

    public AdClickListener(VideoEndView videoEndView, Object obj, int i) {
        this.mode = i;
        this.endView = videoEndView;
        this.arg = obj;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.endView.adsObject.doClick(view.getContext(), view, (DownloadBar2) this.arg, true);
                return;
            default:
                VideoEndView videoEndView = this.endView;
                AdsObject adsObject = videoEndView.adsObject;
                // Non-zero modes do nothing without an ad object; otherwise the native click runs
                // first, then a replay click is reported with the stored Context.
                if (adsObject != null) {
                    adsObject.doNativeClick(videoEndView.getContext());
                    videoEndView.reportReplayClick((Context) this.arg);
                    return;
                }
                return;
        }
    }
}
