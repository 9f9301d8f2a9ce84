/*
 * Reacts to the back button on the error view that ProgressRunnable kind 0 creates. It exits the
 * page only while closeLayout is visible (0) and a page listener is set.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoBoards;

public final class BackButtonListener implements SyvelixVideoBoards.BackButtonListener {
    public final FloatingAdPage owner;

    public BackButtonListener(FloatingAdPage floatingAdPage) {
        this.owner = floatingAdPage;
    }

    @Override
    public final void onClickBackButton() {
        if (this.owner.closeLayout.getVisibility() == 0 && this.owner.pageListener != null) {
            this.owner.pageListener.exitPage();
        }
    }
}
