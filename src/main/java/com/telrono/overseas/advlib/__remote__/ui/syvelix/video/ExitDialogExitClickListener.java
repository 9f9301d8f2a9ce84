/*
 * Exit button of the exit dialog. It reports EXIT_DIALOG_EXIT with the elapsed time (totalTime
 * minus countTime), then calls onExit.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.view.View;

public final class ExitDialogExitClickListener implements View.OnClickListener {
    public final VideoCountDownView video;

    public ExitDialogExitClickListener(VideoCountDownView video) {
        this.video = video;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        SyvelixVideoReporter.reportPlayEvent(context, video.adsObject, "EXIT_DIALOG_EXIT", video.totalTime - video.countTime, video.totalTime, "");

        // No null check is made here, so exitDialogListener must be set before this button can be
        // tapped.
        video.exitDialogListener.onExit();
    }
}
