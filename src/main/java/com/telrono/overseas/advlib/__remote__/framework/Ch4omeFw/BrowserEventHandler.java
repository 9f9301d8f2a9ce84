/*
 * Routes web view and scroll events to the landing view in host, choosing behaviour by mode. Mode
 * 0 treats host as a VideoLandingView and any other mode treats it as a LandingPageView, so mode
 * and host type must match or the casts fail. Download, load-fail, progress and supervise
 * callbacks do nothing in any mode. Load, title and finish events update the navigation bar or
 * close the activity.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.WebEventListener;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.NaviBar;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import scroll.ScrollOffsetListener;

import text.Strings;

/**
 * Handler for browser events of the landing page views
 */
public final class BrowserEventHandler implements WebEventListener, ScrollOffsetListener {

	/**
	 * Picks both the branch taken and the type host is cast to: 0 means VideoLandingView, anything
	 * else means LandingPageView.
	 */
	public final int mode;
	public final LinearLayout host;

	public BrowserEventHandler(LinearLayout host, int type) {
		this.mode = type;
		this.host = host;
	}

	private final void handleCreate(Bundle bundle) {

	}

	private final void handleResume(Bundle bundle) {

	}

	private final void handlePause(Bundle bundle) {

	}

	private final void handleDestroy(Bundle bundle) {

	}

	private final void handleStart(Bundle bundle) {

	}

	private final void handleStop(Bundle bundle) {

	}

	private final void handleRestart(Bundle bundle) {

	}

	private final void handleVisibility(int visibility) {

	}

	private final void handleUrl(String url) {

	}

	private final void handleReload() {

	}

	private final void handleTitleAndUrl(String title, String url) {

	}

	private final void handleProgress(int progress) {

	}

	private final void handleBack() {

	}

	private final void handleSaveState(Bundle bundle) {

	}

	private final void handleRestoreState(Bundle bundle) {

	}

	/**
	 * Always casts host to VideoLandingView, whatever the mode. The bar's alpha grows linearly
	 * with the offset: 0 gives 0, 135 gives 0.5 and 270 gives 1.
	 */
	public void onScrollChanged(NestedScrollView mScrollView, int verticalOffset) {
		VideoLandingView videoLandingView = (VideoLandingView) host;
		videoLandingView.navigationBar.setAlpha(verticalOffset / 270.0F);

		if (null != videoLandingView.mediaController) {
			// The media controller is hidden on any positive offset and shown again only when
			// scrolled back to exactly 0.
			if (videoLandingView.mediaController.isShowing() && verticalOffset > 0) {
				videoLandingView.mediaController.hide();
			} else if (verticalOffset == 0 && !videoLandingView.mediaController.isShowing()) {
				videoLandingView.mediaController.show();
			}
		}

	}

	@Override
	public void onCh4omeRequestFinish() {

		switch (this.mode) {
			case 0: {
				VideoLandingView videoLandingView = (VideoLandingView) host;
				try {
					String blankHtml = VideoLandingView.BLANK_URL;
					// Playback is paused before the activity finishes, and a failure in either
					// step is reported against the video view.
					videoLandingView.pausePlayback();
					if (videoLandingView.activity != null) {
						videoLandingView.activity.finish();
					}
				} catch (Exception e) {
					BugReporter.reportObjectError(videoLandingView, "exp_MediaCh4omeLite_onCh4omeRequestFinish", String.valueOf(e.getMessage()), e);
					e.printStackTrace();
				}

				break;
			}

			default: {
				// Only an Activity context can be finished, so other contexts leave the page open.
				if (((LandingPageView) this.host).context instanceof Activity) {
					((Activity) ((LandingPageView) this.host).context).finish();
				}
				break;
			}
		}

	}

	@Override
	public void onDownloadFileFailed(Bundle bundle) {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}

	@Override
	public void onDownloadFileFinish(Bundle bundle) {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}

	@Override
	public void onDownloadFileProgress(Bundle bundle) {

		switch (this.mode) {
			case 0: {
				VideoLandingView videoLandingView = (VideoLandingView) host;
				// The hasStarted flag makes the toast appear once per view, although progress
				// events repeat. Posting to the main looper builds the toast on the UI thread
				// whichever thread delivers the event.
				if (!videoLandingView.hasStarted) {
					videoLandingView.hasStarted = true;
					new Handler(Looper.getMainLooper()).post(new DownloadToastRunnable(this));
				}
				break;
			}

			default: {
				break;
			}
		}
	}

	@Override
	public void onDownloadFileStart(Bundle bundle) {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}

	@Override
	public void onLoadBegin(String url) {

		switch (this.mode) {
			case 0: {
				break;
			}

			default: {
				// The URL is shown when loading begins and is overwritten by the URL passed to
				// onLoadFinish.
				NaviBar naviBar = ((LandingPageView) this.host).toolbar;
				if (naviBar != null) {
					naviBar.setNaviBarURL(url);
				}
				break;
			}
		}

	}

	@Override
	public void onLoadFail() {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}

	@Override
	public void onLoadFinish(String url, String coverURL) {

		switch (this.mode) {
			case 0: {
				break;
			}

			default: {
				NaviBar naviBar = ((LandingPageView) this.host).toolbar;
				if (naviBar != null) {
					naviBar.setNaviBarURL(url);
				}
				break;
			}
		}

	}

	@Override
	public void onProgressChanged(int progress) {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}

	@Override
	public void onTitleAvailable(String title) {

		switch (this.mode) {
			case 0: {
				// Video pages pass the title through unchanged, with no null check on the title
				// itself.
				NaviBar naviBar = ((VideoLandingView) this.host).navigationBar;
				if (naviBar != null) {
					naviBar.setNaviBarTitle(title);
				}
				break;
			}

			default: {
				AdxLogger.info("Ch4ome", Strings.concat("title will sets to ", title));

				// Null titles are dropped here, and non-null ones get two leading spaces before
				// display.
				if (title != null) {
					NaviBar naviBar = ((LandingPageView) this.host).toolbar;
					if (naviBar != null) {
						naviBar.setNaviBarTitle("  " + title);
					}
				}
				break;
			}
		}

	}

	@Override
	public void showSuperviseDialog(Bundle bundle) {

		switch (this.mode) {
			case 0: {
				break;
			}

		}
	}
}
