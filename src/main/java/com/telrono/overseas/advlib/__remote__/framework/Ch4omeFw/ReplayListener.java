/*
 * Replays the video from the end screen: it calls reanimate(1) on the player if one exists and
 * makes the landing page invisible so the video shows again.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.VideoEndView;

public final class ReplayListener implements VideoEndView.ReplayListener {

	public final VideoLandingView owner;

	public ReplayListener(VideoLandingView owner) {
		this.owner = owner;
	}

	@Override
	public final void replay() {
		if (this.owner.videoPlayer != null) {
			this.owner.videoPlayer.reanimate(1);
		}

		this.owner.landingPage.setVisibility(View.INVISIBLE);
	}
}
