/*
 * Toggles the logo image over the video: it is hidden when playback starts and shown again when
 * playback finishes. Pause, resume and stop events leave it as it is.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.VideoPlayerView;

public final class PlaybackProgressListener implements VideoPlayerView.PlayStateListener {

	public final VideoLandingView owner;

	public PlaybackProgressListener(VideoLandingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onStart() {
		// The logo may be absent, so each change checks for null first.
		View mediaControlOverlay = this.owner.logoImage;
		if (mediaControlOverlay != null) {
			mediaControlOverlay.setVisibility(View.GONE);
		}

		this.owner.getClass();
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onFinish() {
		View mediaControlOverlay = this.owner.logoImage;
		if (mediaControlOverlay != null) {
			mediaControlOverlay.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void onStop() {
	}
}
