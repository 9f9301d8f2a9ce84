/*
 * Subclasses NewPlayerDeck with empty visibility-change, window-focus and voice-icon hooks.
 * Because none of them call super, the inherited behaviour for those events never runs for this
 * player.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer.syvelix;

import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.NewPlayerDeck;

public final class SyvelixVideoPlayer  extends NewPlayerDeck {

    public SyvelixVideoPlayer(Context context) {
        super(context);
    }



    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    public final void addVoiceIcon() {
    }



}
