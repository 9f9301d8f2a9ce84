/*
 * Runs one of three tasks chosen by kind. Kind 0 switches a FloatingAdPage to its close layout,
 * building it once with createErrorView and reusing it afterwards. Kind 1 is the per-second
 * progress tick that reads the player position. Any other kind reveals a CountdownPage's countdown
 * view. lastPosition belongs to each instance, so the 5-second check works only when the same kind
 * 1 instance handles every tick.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoBoards;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

public final class ProgressRunnable implements Runnable {
    public final int kind;
    public final InteractionLayout owner;
    /**
     * Starting at -1 lets the first sample trigger the float window if playback is already at 5 s
     * or later.
     */
    private int lastPosition = -1;

    public ProgressRunnable(InteractionLayout interactionLayout, int i) {
        this.kind = i;
        this.owner = interactionLayout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FloatingAdPage floatingAdPage = (FloatingAdPage) this.owner;
                FloatingAdPage.hideViews(floatingAdPage);
                if (floatingAdPage.closeLayout != null) {
                    floatingAdPage.closeLayout.setVisibility(0);
                    return;
                }
                // The error view is built only when closeLayout is null. Later runs just show the
                // existing one again.
                floatingAdPage.closeLayout = SyvelixVideoBoards.createErrorView(floatingAdPage.rootLayout.getContext(), new BackButtonListener(floatingAdPage));
                floatingAdPage.closeLayout.setVisibility(0);
                floatingAdPage.rootLayout.addView(floatingAdPage.closeLayout);
                return;
            case 1:
                FloatingAdPage floatingAdPage2 = (FloatingAdPage) this.owner;
                AdsObject adsObject = floatingAdPage2.adsObject;
                try {
                    // Converts milliseconds to whole seconds by truncation, so 4999 ms counts as
                    // 4.
                    int currentPosition = (int) (floatingAdPage2.playerDeck.getCurrentPosition() / 1000);
                    // While paused, nothing is updated and slideInTask is not reposted, so the
                    // ticking stops.
                    if (!floatingAdPage2.paused) {
                        // Each action fires once its second has been reached, even if the sampled
                        // position skipped over that second.
                        if (currentPosition >= floatingAdPage2.countdownSeconds && floatingAdPage2.skipText != null) {
                            floatingAdPage2.skipText.setVisibility(0);
                            floatingAdPage2.skipText.setOnClickListener(new ActionClickListener(floatingAdPage2, 2));
                        }
                        adsObject.setPlayTime(currentPosition);
                        // Fires only on the tick that crosses from below 5 to 5 or more. For
                        // example, samples 4 then 6 trigger it once, and 6 then 7 do not.
                        if (this.lastPosition < 5 && currentPosition >= 5) {
                            floatingAdPage2.showFloatWindow();
                        }
                        this.lastPosition = currentPosition;
                        // Keep ticking up to the video length (30s if unknown, at most 60s)
                        int videoDuration = adsObject.getVideoDuration();
                        // Example limits: a duration of 0 gives 30, 45 gives 45, and 90 gives 60.
                        // Once the position reaches the limit, nothing is reposted.
                        if (currentPosition < (videoDuration == 0 ? 30 : Math.min(60, videoDuration))) {
                            FloatingAdPage.mainHandler.postDelayed(floatingAdPage2.slideInTask, 1000L);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    BugReporter.reportObjectError(floatingAdPage2, "exp_SyvelixVideoLayout_countDownRunnable", e.getMessage(), e);
                    return;
                }
            default:
                CountdownPage countdownPage = (CountdownPage) this.owner;
                if (countdownPage.countdownView != null) {
                    countdownPage.countdownView.setVisibility(0);
                    countdownPage.countdownView.setClickable(true);
                    return;
                }
                return;
        }
    }
}
