package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Runs on the background thread when a DownloadProgressView is set up: finds the state the ad's
 * download is already in (installed, finished, paused...) and shows it on the indicator.
 */
public final class InitTask implements Runnable {
    public final DownloadProgressView view;
    public final Context context;
    public final AdsObject adsObject;

    public InitTask(DownloadProgressView view, Context context, AdsObject adsObject) {
        this.view = view;
        this.context = context;
        this.adsObject = adsObject;
    }

    @Override
    public final void run() {
        IProgressIndicator.ProgressIndicatorState state = DownloadTrigger.getInitState(context, adsObject,
                IProgressIndicator.ProgressIndicatorState.Pending);
        boolean done = state == IProgressIndicator.ProgressIndicatorState.Finished
                || state == IProgressIndicator.ProgressIndicatorState.Installed;
        if (view.progressView != null) {
            view.progressView.asyncSetProgressAndState(state, done ? 100 : 0);
        }
    }
}
