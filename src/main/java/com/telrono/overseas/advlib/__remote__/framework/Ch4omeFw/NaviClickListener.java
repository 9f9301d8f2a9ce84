package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

/**
 * Click handler for the video landing page. Mode 0 handles the back button,
 * the other modes close the page.
 */
public final class NaviClickListener implements View.OnClickListener {

	public final int mode;
	public final VideoLandingView owner;

	public NaviClickListener(VideoLandingView owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0: {
				if (this.owner.activity != null) {
					if (this.owner.webView == null) {
						this.owner.activity.finish();
					} else {
						if (!this.owner.canGoBack()) {
							this.owner.activity.onBackPressed();
						}
					}
				}
				break;
			}

			case 1: {
				this.owner.closeAndFinish();
				break;
			}

			default: {
				((ScrollableLandingView) this.owner).closeAndFinish();
				break;
			}
		}

	}
}
