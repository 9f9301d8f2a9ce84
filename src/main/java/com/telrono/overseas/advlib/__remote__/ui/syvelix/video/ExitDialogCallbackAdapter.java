/*
 * Connects exit-dialog events to the video layout. Showing the dialog saves the playback position,
 * cancelling it resumes playback, and exit is ignored.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

public final class ExitDialogCallbackAdapter implements VideoCountDownView.ExitDialogListener {
    public final SyvelixVideoLayout view;

    public ExitDialogCallbackAdapter(SyvelixVideoLayout view) {
        this.view = view;
    }

    @Override
    public final void onCancel() {
        view.resumePlayback();
    }

    @Override
    public final void onShow() {
        view.savePlaybackPosition();
    }
    @Override
    public final void onExit() {
    }
}
