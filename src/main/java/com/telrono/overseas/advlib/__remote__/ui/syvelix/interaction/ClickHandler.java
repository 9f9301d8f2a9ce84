/*
 * Handles clicks for an InteractionCommonLayout, with the action chosen by kind. Kinds 0 and 1
 * pass the owner, the clicked view and the captured view to handleCloseClick, which requires the
 * captured view to be a DownloadBar2. Other kinds cancel the owner's countdown runnable and hide
 * the captured view.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final InteractionCommonLayout owner;
    public final View view;

    public ClickHandler(InteractionCommonLayout interactionCommonLayout, View view, int i) {
        this.kind = i;
        this.owner = interactionCommonLayout;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 1:
                InteractionCommonLayout.handleCloseClick(this.owner, view, (DownloadBar2) this.view);
                return;
            default:
                InteractionCommonLayout interactionCommonLayout = this.owner;
                // Removes the owner's countdownRunnable from contentView's queue before the view
                // is hidden.
                interactionCommonLayout.contentView.removeCallbacks(interactionCommonLayout.countdownRunnable);
                // 8 is GONE, so the view also stops taking layout space.
                this.view.setVisibility(8);
                return;
        }
    }
}
