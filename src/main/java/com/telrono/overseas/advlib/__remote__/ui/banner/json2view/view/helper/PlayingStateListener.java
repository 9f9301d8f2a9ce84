package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayer;

/**
 * Starts the view animation of a template node that listens to video playing once the deck's
 * video has played the node's number of seconds. The deck reports the playing position (ms) with
 * state 1 on every tick; the animation starts once, replays do not start it again.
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
        if (state != 1 || fired || position < delaySec * 1000L) {
            return;
        }
        fired = true;
        ViewHelper.onPlaying(viewHelper.target, viewHelper.v.getViewAnimation());
    }
}
