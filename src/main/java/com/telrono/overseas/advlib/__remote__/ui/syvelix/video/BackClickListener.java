/*
 * Handles the back button on the video boards by closing the host Activity and reporting the click
 * to SyvelixVideoReporter.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.view.View;

public final class BackClickListener implements SyvelixVideoBoards.BackButtonListener {
    public final SyvelixVideoLayout owner;

    public BackClickListener(SyvelixVideoLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClickBackButton() {
        SyvelixVideoLayout owner = this.owner;
        // Acts only while the owner's bottom layout is visible, and the report is sent even when
        // the host context is not an Activity.
        if (owner.bottomLayout.getVisibility() == View.VISIBLE) {
            if (owner.hostContext instanceof Activity) {
                ((Activity) owner.hostContext).finish();
            }
            SyvelixVideoReporter.reportEvent(owner.hostContext, owner.ad, "CLICK_LOADING_ERROR_BACK_BUTTON");
        }
    }
}
