/*
 * Ties video playback to device screen events. Turning the screen off or pressing home releases
 * playback. Unlocking resumes it only when a player exists and is on screen.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ScreenStateManager;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class ScreenStateReceiver extends ScreenStateManager.ScreenStateAdapter {
    public final VideoLandingView owner;


    public ScreenStateReceiver(VideoLandingView videoLandingView) {
        owner = videoLandingView;
    }


    @Override
    public final void onScreenOff() {
        String blankHtml = VideoLandingView.BLANK_URL;
        owner.releasePlayback();

        AdxLogger.info("screenListener", "stopPlayback");
    }

    @Override
    public final void onUserPresent() {
        // Requiring the player to be VISIBLE keeps a hidden or replaced player from restarting
        // after an unlock.
        if (owner.videoPlayer != null && owner.videoPlayer.getVisibility() == View.VISIBLE) {
            owner.resumePlayback();
        }
    }

    @Override
    public final void onHomePressed() {
        String blankHtml = VideoLandingView.BLANK_URL;
        owner.releasePlayback();
    }


}
