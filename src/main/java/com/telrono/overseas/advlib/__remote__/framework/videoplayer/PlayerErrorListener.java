/*
 * Handles VideoPlayerView playback errors: logs them, reports each distinct what/extra pair to the
 * material endpoint once per view through the extraParams map, and restarts playback for one
 * specific pair. Returning true keeps MediaPlayer from calling the completion listener after the
 * error, and any exception goes to BugReporter.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Map;

/**
 * OnErrorListener, Dispose error messages when error occurs
 */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    public final VideoPlayerView player;

    public PlayerErrorListener(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        final VideoPlayerView pl = this.player;
        try {
            AdxLogger.error("MPlayerView", "Receive error what=" + what + ", extra=" + extra);
            Map<String, String> errorMap = new CollectionBuilders.MapBuilder<String, String>()
                    .append("op1", "SYS_PLAYBACK_ERROR")
                    .append("op2", "what=" + what + ", extra=" + extra)
                    .append("t", "lpload").getMap();
            String key = what + "-" + extra;
            // Report each what/extra combination only once
            if (!pl.extraParams.containsKey(key)) {
                if (pl.adsObject != null) {
                    NetworkReporter.reportMaterial(pl.getContext(), pl.adsObject, errorMap);
                }
                pl.extraParams.put(key, key);
            }
            // what 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN and Integer.MIN_VALUE equals
            // MEDIA_ERROR_SYSTEM; only this exact pair sets the stored path again through
            // callSuperSetVideoPath and calls startPlaying.
            if (what == 1 && extra == Integer.MIN_VALUE) {
                // Reload the video path and retry playback
                VideoPlayerView.callSuperSetVideoPath(pl, pl.videoPath);
                pl.startPlaying(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView_MPlayerInit", e);
        }
        return true;
    }
}
