/*
 * Handles clicks on interaction layouts, with the action fixed by kind at construction. Kinds 0 to
 * 3 cast the owner to FloatingAdPage, and any other kind casts it to CountdownPage. The kind must
 * therefore match the owner's concrete class, or the cast throws ClassCastException.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;

/** Click handler whose action is chosen by kind: replay, exit page, slide in the float window, or report a click. */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final InteractionLayout owner;

    public ActionClickListener(InteractionLayout interactionLayout, int i) {
        this.kind = i;
        this.owner = interactionLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FloatingAdPage floatingAdPage = (FloatingAdPage) this.owner;
                // Clearing stopped lets VideoStateListener show the end overlay again when
                // playback next ends. Setting paused makes ProgressRunnable's tick skip its work.
                floatingAdPage.stopped = false;
                floatingAdPage.paused = true;
                floatingAdPage.overlayView.setVisibility(4);
                floatingAdPage.playerDeck.replay();
                return;
            case 1:
                // Kinds 1 and 2 behave the same way. Without a pageListener the click does
                // nothing.
                if (((FloatingAdPage) this.owner).pageListener != null) {
                    ((FloatingAdPage) this.owner).pageListener.exitPage();
                    return;
                }
                return;
            case 2:
                if (((FloatingAdPage) this.owner).pageListener != null) {
                    ((FloatingAdPage) this.owner).pageListener.exitPage();
                    return;
                }
                return;
            case 3:
                FloatingAdPage.slideInFloatWindow((FloatingAdPage) this.owner);
                return;
            default:
                ((CountdownPage) this.owner).adsObject.onClickedReport();
                // Removing the listener limits the click report to one per view.
                view.setOnClickListener(null);
                return;
        }
    }
}
