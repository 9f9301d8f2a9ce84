package com.telrono.overseas.advlib.__remote__.ui.elements;

/**
 * Anything that shows download progress: the download triggers, the indicator views and the
 * download dialogs. Progress runs from 0 to 100. The async variants may be called from any thread
 * and apply the update on the main thread.
 */
public interface IProgressIndicator {

    /**
     * The states a download is shown in.
     */
    enum ProgressIndicatorState {
        Running, Pause, Pending, Canceled, Error, Finished, Installed
    }

    void setProgress(float progress);

    void setProgressAndState(ProgressIndicatorState state, float progress);

    void asyncSetProgress(float progress);

    void asyncSetProgressAndState(ProgressIndicatorState state, float progress);
}
