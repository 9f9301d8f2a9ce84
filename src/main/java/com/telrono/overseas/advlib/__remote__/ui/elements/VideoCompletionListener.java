/*
 * Passes MediaPlayer completion on to a MutedVideoView: it marks both playback states completed,
 * hides the media controller if one exists, then calls the view's user completion listener.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.media.MediaPlayer;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    // 被回调的 MutedVideo 实例引用
    public final MutedVideoView videoView;

    /**
     * onCompletion( 回调时, 传入 videoView 实例
     */
    public VideoCompletionListener(MutedVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

        AdxLogger.debug(videoView.tag, "onCompletion", new Object[0]);

        // 5-playback completed
        videoView.playbackState = 5;
        videoView.pendingPlaybackState = 5;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        if (videoView.completionListener != null) {
            // The view's stored player is passed on, not the mp argument.
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }

    }
}
