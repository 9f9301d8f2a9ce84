package com.telrono.overseas.advlib.__remote__.ui.elements;

/**
 * Carries a video view to DispatchRunnable, which fits its surface to the video size.
 */
public final class ViewHelper2 {
    public final MutedVideoView videoView;

    public ViewHelper2(MutedVideoView videoView) {
        this.videoView = videoView;
    }
}
