/*
 * Turns player state codes into FloatingAdPage updates. Code 0 hides the views and cancels
 * hideTask. Code 5 slides in the float window and shows the end overlay once. Code 8 shows the
 * error layout, code 9 hides the views, and other codes are ignored. The stopped flag is shared
 * with ActionClickListener kind 0, which clears it on replay so that the overlay can appear again.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayer;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class VideoStateListener implements VideoPlayer.VideoStateListener {
    public final FloatingAdPage owner;

    public VideoStateListener(FloatingAdPage floatingAdPage) {
        this.owner = floatingAdPage;
    }

    @Override
    public final void onVideoStateChanged(int i, long j) {
        AdxLogger.debug("InteractionFullScreenVideo", "onVideoStateChanged status=" + i + ",position=" + j, new Object[0]);
        switch (i) {
            case 0:
                FloatingAdPage.hideViews(this.owner);
                FloatingAdPage.mainHandler.removeCallbacks(this.owner.hideTask);
                return;
            case 5:
                // stopped keeps repeated code 5 events from sliding the window in and rebuilding
                // the overlay each time.
                if (!this.owner.stopped) {
                    // The pending slideInTask is removed before the window slides in directly, so
                    // the queued task cannot run it again later.
                    FloatingAdPage.mainHandler.removeCallbacks(this.owner.slideInTask);
                    FloatingAdPage.slideInFloatWindow(this.owner);
                    if (!this.owner.stopped) {
                        FloatingAdPage floatingAdPage = this.owner;
                        // stopped is set before the overlay lookup, so it stays true even if the
                        // lookup throws.
                        floatingAdPage.stopped = true;
                        try {
                            // Show the end-of-video overlay with its replay button
                            floatingAdPage.overlayView = PositionMapUtils.findViewByName(floatingAdPage.rootLayout, "float_end_video");
                            if (this.owner.overlayView != null) {
                                View replayView = PositionMapUtils.findViewByName(this.owner.rootLayout, "replay");
                                if (replayView != null) {
                                    // A new replay listener is attached at each end of playback.
                                    // Clicking it runs ActionClickListener kind 0.
                                    replayView.setOnClickListener(new ActionClickListener(this.owner, 0));
                                }
                                this.owner.overlayView.setVisibility(0);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            // A failed lookup is only printed; the overlay stays as it was and
                            // stopped stays true.
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 8:
                this.owner.showErrorLayout();
                return;
            case 9:
                FloatingAdPage.hideViews(this.owner);
                return;
            default:
                return;
        }
    }
}
