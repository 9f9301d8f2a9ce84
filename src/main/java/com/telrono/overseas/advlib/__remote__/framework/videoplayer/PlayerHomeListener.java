/*
 * Hooks a player deck into screen state events and pauses through the deck's own pausePlayback
 * override; nothing here resumes playback when the user returns.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ScreenStateManager;

/**
 * Pauses playback on home press and screen off
 */
public final class PlayerHomeListener extends ScreenStateManager.ScreenStateAdapter {
    public final BasePlayerDeck player;

    public PlayerHomeListener(BasePlayerDeck player) {
        this.player = player;
    }

    @Override
    public final void onHomePressed() {
        player.pausePlayback();
    }

    @Override
    public final void onScreenOff() {
        player.pausePlayback();
    }
}
