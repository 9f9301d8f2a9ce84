package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

/**
 * Tells a player client, held weakly, that the media is prepared.
 */
public final class WeakPreparedListener implements MediaPlayer.OnPreparedListener {

    public final WeakReference<TrdPlayerClient> clientRef;

    public WeakPreparedListener(TrdPlayerClient client) {
        this.clientRef = new WeakReference<>(client);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        TrdPlayerClient client = clientRef.get();
        if (client != null) {
            client.onStateChanged(VideoPlayer.STATE_PREPARED);
        }
    }
}
