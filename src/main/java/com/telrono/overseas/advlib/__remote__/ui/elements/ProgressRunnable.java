/*
 * AsyncTask2 job that passes a progress value, fixed at construction, to
 * ProgressIndicatorView.setProgress when Run is called.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

public final class ProgressRunnable extends com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils.AsyncTask2 {
    public final ProgressIndicatorView target;
    public final float progress;

    public ProgressRunnable(ProgressIndicatorView target, float progress) {
        this.target = target;
        this.progress = progress;
    }

    @Override
    public final void Run() {
        this.target.setProgress(this.progress);
    }
}
