/*
 * Handles playback errors for TrdPlayerView: logs them, hands what and extra to trdEventListener
 * as a Bundle, and reports each distinct what/extra pair to the material endpoint once per view.
 * The view's extraParams map records which pairs have been seen.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Map;

/**
 * OnErrorListener, Dispose error messages when error occurs
 */
public final class FallbackErrorListener implements MediaPlayer.OnErrorListener {

    public final TrdPlayerView player;

    public FallbackErrorListener(TrdPlayerView player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        final TrdPlayerView pl = this.player;
        try {
            String errorTip = "Receive error what=" + what + ", extra=" + extra;

            AdxLogger.logAll("cpc兜底播放器--视频播放失败--出错信息:" + errorTip);
            if (pl.trdEventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", what);
                bundle.putInt("extra", extra);
                pl.trdEventListener.onPlayError(bundle);
            }

            AdxLogger.error("MPlayerView", errorTip);

            Map<String, String> errorMap = new CollectionBuilders.MapBuilder<String, String>()
                    .append("op1", "SYS_PLAYBACK_ERROR")
                    .append("op2", "what=" + what + ", extra=" + extra)
                    .append("t", "lpload").getMap();
            // Example: what=1, extra=-1004 gives the key "1--1004". The key is stored even when
            // adsObject is null, so that pair is never reported for this view afterwards.
            String key = what + "-" + extra;
            // Report each what/extra combination only once
            if (!pl.extraParams.containsKey(key)) {
                if (pl.adsObject != null) {
                    NetworkReporter.reportMaterial(pl.getContext(), pl.adsObject, errorMap);
                }
                pl.extraParams.put(key, key);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_MPlayerView2_MPlayerInit", e);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener; exceptions raised inside go to BugReporter instead of reaching the
        // player.
        return true;
    }
}
