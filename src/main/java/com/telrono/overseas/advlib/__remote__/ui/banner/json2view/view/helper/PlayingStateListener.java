package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;

import android.view.View;

import app.dispatch2.DispatchRunnable;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Starts the view animation of a template node that listens to video playing: once the deck's
 * video starts, the animation runs after the node's delay (seconds). It fires once; replays do not
 * start it again.
 */
public final class PlayingStateListener implements VideoPlayer.VideoStateListener {
    public final ViewHelper viewHelper;
    public final int delaySec;
    public final NewPlayerDeck deck;
    public boolean fired;

    public PlayingStateListener(ViewHelper viewHelper, int delaySec, NewPlayerDeck deck) {
        this.viewHelper = viewHelper;
        this.delaySec = delaySec;
        this.deck = deck;
    }

    @Override
    public void onVideoStateChanged(int state, long position) {
        if (state != VideoPlayer.STATE_PLAYING || fired) {
            return;
        }
        fired = true;
        View view = viewHelper.target;
        DispatchRunnable runnable = new DispatchRunnable();
        runnable.payload = new WeakReference<>(view);
        runnable.target = viewHelper.v.getViewAnimation();
        view.postDelayed(runnable, delaySec * 1000L);
    }
}
