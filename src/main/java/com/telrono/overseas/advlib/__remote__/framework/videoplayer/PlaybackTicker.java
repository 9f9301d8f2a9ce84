/*
 * A one-second tick that reposts itself and drives a VideoPlayerView while tickerRunning is set.
 * Each run reads the position, flags a stall when the position has not advanced since the last
 * tick, and, when the view has an adsObject, reports each whole second once and updates the play
 * time. An overrideDuration other than -1 caps playback: reaching it releases the player and ends
 * the tick chain. The chain also ends when tickerRunning is cleared or an exception is caught,
 * since only the normal path reposts the task.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

/**
 * Ticker task, run every second to play tick count
 */
public final class PlaybackTicker extends TaskUtils.AsyncTask2 {
    public final VideoPlayerView player;

    public PlaybackTicker(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void Run() {
        final VideoPlayerView player = this.player;
        try {
            if (player.tickerRunning) {
                player.playTimeMillis = player.getCurrentPosition();
                // The position advanced since the previous tick. completeReported serves as the
                // stall flag here and is cleared, so a later stall is reported again.
                if (player.playTimeMillis > player.playTickCount) {
                    if (player.completeReported) {
                        final boolean vflag = true;
                        player.completeReported = !vflag;
                        if (player.splashDrawable != null) {
                            String tag = VideoPlayerView.TAG;
                        }
                    }
                } else if (!player.completeReported) {
                    // No progress since the last tick: the stall callback fires once per stall,
                    // not on every frozen tick.
                    String msg = "Stalled, draw splash";
                    AdxLogger.info("MPlayerView", msg);
                    player.completeReported = true;
                    if (player.splashDrawable != null) {
                        String tag = VideoPlayerView.TAG;
                    }
                    if (player.eventListener != null) {
                        player.eventListener.onVideoStalled(player);
                    }
                }

                player.playTickCount = player.playTimeMillis;

                // Compares whole seconds, so with overrideDuration 15000 a position of 15400 fires
                // videoFinishListener; the non-zero check keeps a position of 0 from matching.
                if (player.playTimeMillis / 1000 == player.overrideDuration / 1000) {
                    if (player.playTimeMillis != 0) {
                        if (player.videoFinishListener != null) {
                            player.videoFinishListener.onFinish();
                        }
                    }
                }
                // Example: overrideDuration 15000 and position 15980 take this branch, while -1
                // means no cap. The player is released only when it is still attached and playing,
                // but either way the final second is reported and the task is not reposted.
                if (player.overrideDuration != -1 && player.playTimeMillis >= player.overrideDuration) {
                    String msg = "Duration (manually set) elapsed, stop ticking.";
                    AdxLogger.info("MPlayerView", msg);
                    if (!player.detached && player.isPlaying()) {
                        player.release();
                        if (player.playStateListener != null) {
                            player.playStateListener.onFinish();
                        }
                    } else {
                        AdxLogger.info("MPlayerView", "Player already detach, won't enforce it stop");
                    }
                    if (player.adsObject != null) {
                        // pendingEvents holds the seconds already reported, so the final second is
                        // not sent twice.
                        if (!player.pendingEvents.contains(player.overrideDuration / 1000)) {
                            player.adsObject.onScaleShowedReportURL(player.overrideDuration / 1000);
                        }
                    }
                    if (player.adsObject != null) {
                        int current = player.overrideDuration / 1000;
                        player.adsObject.setPlayTime(current);
                    }
                    return;
                }
                if (player.adsObject != null) {
                    player.adsObject.onVideoExposeReport(player, player.startReason);
                    int current = player.playTimeMillis / 1000;
                    // Playing listeners get millisecond positions only while the whole-second
                    // count is 0 to 5, that is for positions below 6000.
                    if (current <= 5) {
                        long playTime = player.playTimeMillis;
                        for (int i = 0; i < player.playingListeners.size(); ++i) {
                            ((VideoPlayerView.PlayingListener) player.playingListeners.get(i)).onPlaying(playTime);
                        }
                    }
                    // Each whole second is reported once, even when two ticks land in the same
                    // second.
                    if (!player.pendingEvents.contains(current)) {
                        player.adsObject.onScaleShowedReportURL(current);
                        player.pendingEvents.add(current);
                        AdxLogger.info("MPlayerView", "REPORT ==> " + current + "duration:" + player.overrideDuration);
                    }
                    player.adsObject.setPlayTime(current);
                }
                player.postDelayed(this, 1000);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MPlayerView_startTick", ex.getMessage(), ex);

        } catch (Exception ex) {
            ex.printStackTrace();
            BugReporter.reportObjectError(this, "exp_MPlayerView_startTick", ex.getMessage(), ex);
        }
    }
}
