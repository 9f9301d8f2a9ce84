/*
 * Connects video player events to the video landing view. When the video's duration has elapsed
 * with a web view present, the landing page is shown. When playback begins, the landing page is
 * hidden.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayerView;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

/**
 * Callbacks from the video player.
 */
public final class VideoPlayerListener implements VideoPlayerView.PlayerViewEventListener {

	public final VideoLandingView owner;

	public VideoPlayerListener(VideoLandingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDurationElapsed(VideoPlayerView videoPlayerView) {
		if (this.owner.webView != null) {
			// The isReady flag limits the playback-finish material report to once per view.
			if (this.owner.ad != null && !this.owner.isReady) {
				NetworkReporter.reportMaterial(this.owner.getContext(), this.owner.ad, new CollectionBuilders.MapBuilder().append("t", "lpload").append("op1", "BROWSER_PLAYBACK_FINISH").getMap());
				this.owner.isReady = true;
			}

			// Runs on every elapsed event while a web view exists, even after the report has been
			// sent.
			this.owner.landingPage.showAndReport();
		}
	}

	@Override
	public final void onVideoBeginPlaying(VideoPlayerView videoPlayerView) {
		if (this.owner.landingPage != null) {
			// Only a visible landing page is switched to INVISIBLE, so the video shows through.
			if (this.owner.landingPage.getVisibility() == View.VISIBLE) {
				this.owner.landingPage.setVisibility(View.INVISIBLE);
			}

		}
	}

	@Override
	public final void onVideoStalled(VideoPlayerView videoPlayerView) {
	}
}
