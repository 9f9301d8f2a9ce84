package com.telrono.overseas.advlib.__remote__.ui.elements;

/**
 * Hands a progress value to a trigger later, on the thread that runs it.
 */
public final class ProgressRunnable2 implements Runnable {
    public final DownloadTrigger trigger;
    public final float progress;

    public ProgressRunnable2(DownloadTrigger trigger, float progress) {
        this.trigger = trigger;
        this.progress = progress;
    }

    @Override
    public final void run() {
        trigger.setProgress(progress);
    }
}
