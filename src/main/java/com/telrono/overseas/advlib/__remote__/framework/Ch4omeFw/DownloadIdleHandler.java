/*
 * Starts the ad's download through the given bar when the UI message queue next goes idle, unless
 * the ad is null or a download task already exists for it.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.os.MessageQueue;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadStatusUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public final class DownloadIdleHandler implements MessageQueue.IdleHandler {
    public final DownloadBar2 bar;

    public final VideoLandingView owner;

    public DownloadIdleHandler(VideoLandingView owner, DownloadBar2 bar) {
        this.owner = owner;
        this.bar = bar;
    }

    @Override
    public final boolean queueIdle() {
        VideoLandingView owner = this.owner;
        if (owner.ad != null && !DownloadStatusUtils.hasDownloadTask(owner.ad)) {
            owner.ad.doStartDownload(owner.getContext(), bar);
        }
        // Returning false removes this handler from the queue, so the check and the start run at
        // most once per registration.
        return false;
    }
}
