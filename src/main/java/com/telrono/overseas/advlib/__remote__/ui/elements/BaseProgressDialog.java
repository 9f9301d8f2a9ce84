package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Dialog;
import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.MainThreadUtils;

import java.util.Observer;

/**
 * A dialog that follows one download: it is bound to the download by package name, then observes
 * it and shows its progress.
 */
public abstract class BaseProgressDialog extends Dialog implements IProgressIndicator, Observer {

    public BaseProgressDialog(Context context) {
        super(context);
    }

    /**
     * Starts following the download of the given package.
     */
    public abstract void bindDownloadListener(String pkg);

    @Override
    public abstract void setProgress(float progress);

    @Override
    public abstract void setProgressAndState(ProgressIndicatorState state, float progress);

    @Override
    public void asyncSetProgress(float progress) {
        MainThreadUtils.runOnMainThread(() -> setProgress(progress));
    }

    @Override
    public void asyncSetProgressAndState(ProgressIndicatorState state, float progress) {
        MainThreadUtils.runOnMainThread(new ProgressAndStateRunnable(this, state, progress));
    }
}
