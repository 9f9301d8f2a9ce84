/*
 * Handles the end of asynchronous preparation for a MutedVideoView. It marks the view prepared,
 * enables seeking and pausing, notifies the user listener and enables the controller, then reads
 * the video size. With a known size, it posts a MutedVideoTask resize when the surface frame
 * differs and may start playback. With a zero dimension, it starts playback only if a start is
 * pending.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    // 被回调的 MutedVideo 实例引用
    public final MutedVideoView videoView;

    /**
     * onPrepared( 回调时, 传入 videoView 实例
     */
    public VideoPreparedListener(MutedVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Any Throwable in the steps below is swallowed, leaving whatever state was set before it.
        try {
            AdxLogger.debug(videoView.tag, "onPrepared", new Object[0]);
            // 2-prepared
            videoView.playbackState = 2;
            videoView.seekForwardAllowed = videoView.seekBackwardAllowed = videoView.pauseAllowed = true;
            if (videoView.preparedListener != null) {
                videoView.preparedListener.onPrepared(videoView.mediaPlayer);
            }

            if (videoView.mediaController != null) {
                videoView.mediaController.setEnabled(true);
            }

            videoView.videoWidth = mediaPlayer.getVideoWidth();
            videoView.videoHeight = mediaPlayer.getVideoHeight();
            // A nonzero saved position is applied here, after the size is read.
            int sp = videoView.seekWhenPrepared;
            if (sp != 0) {
                videoView.seekTo(sp);
            }

            if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
                SurfaceHolder mHolder = videoView.getHolder();
                // Resizing is posted to the view's thread; for example, a 1280x720 video on a
                // 1080x608 frame posts action 1, while a matching frame posts nothing.
                if (mHolder != null && (videoView.videoWidth != mHolder.getSurfaceFrame().width() || videoView.videoHeight != mHolder.getSurfaceFrame().height())) {
                    videoView.post(new MutedVideoTask(videoView, 1));
                }

                if (videoView.targetState == videoView.videoWidth && videoView.currentState == videoView.videoHeight) {
                    // 3-started
                    if (videoView.pendingPlaybackState == 3) {
                        videoView.start();
                        if (videoView.mediaController != null) {
                            videoView.mediaController.show();
                        }
                    } else if (!videoView.isPlaying() && (sp != 0 || videoView.getCurrentPosition() > 0) && videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }

            } else if (videoView.pendingPlaybackState == 3) {
                videoView.start();
            }
        } catch (Throwable ignored) {
        }
    }
}
