package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.app.Activity;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

/**
 * Click handler for the landing page navigation bar. Mode 0 handles the back
 * button: without a web view the activity finishes, otherwise the activity's
 * back handling runs when the web view cannot go back. Any other mode stops
 * the page and finishes the activity.
 */
public final class BackClickListener implements View.OnClickListener {

	public final int mode;
	public final LandingPageView owner;

	public BackClickListener(LandingPageView owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (this.mode) {
			case 0: {
				if (this.owner.context instanceof Activity) {
					if (this.owner.webView == null) {
						((Activity) this.owner.context).finish();
					} else {
						if (!this.owner.webView.canGoBack()) {
							((Activity) this.owner.context).onBackPressed();
						} else {
							this.owner.webView.goBack();
						}
					}
				}
				break;
			}

			default: {
				try {
					this.owner.stop();
					if (this.owner.context instanceof Activity) {
						((Activity) this.owner.context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					BugReporter.reportObjectError(this, "exp_Ch4ome_mNaviBar", e.getMessage(), e);
				}
				break;
			}
		}

	}
}
