/*
 * AsyncTask2 job that applies a progress state and value to a ProgressIndicatorView when Run is
 * called; both values are fixed at construction, so the view gets those and not any later values.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

public final class ProgressAndStateTask extends com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils.AsyncTask2 {
    public final ProgressIndicatorView target;
    public final IProgressIndicator.ProgressIndicatorState state;
    public final float progress;

    public ProgressAndStateTask(ProgressIndicatorView target, IProgressIndicator.ProgressIndicatorState state, float progress) {
        this.target = target;
        this.state = state;
        this.progress = progress;
    }

    @Override
    public final void Run() {
        this.target.setProgressAndState(this.state, this.progress);
    }
}
