/*
 * Routes a click by type: type 0 expects a DeckRunnable target and forwards the click to its
 * deck's ad object; any other type expects a BasePlayerDeck.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((DeckRunnable) this.target).deck.adsObject.doClick(view);
                break;
            // Starts playback on the deck with argument 2.
            default:
                ((BasePlayerDeck) this.target).startPlayback(2);
        }

    }
}
