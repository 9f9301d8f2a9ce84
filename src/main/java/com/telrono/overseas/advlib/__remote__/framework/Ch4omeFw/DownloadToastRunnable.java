/*
 * Shows the short "start downloading" toast (duration 0 is Toast.LENGTH_SHORT) using the video
 * landing view's context. BrowserEventHandler posts it to the main thread once.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.widget.Toast;

import com.telrono.overseas.advlib.R;

public final class DownloadToastRunnable implements Runnable {

	public final BrowserEventHandler owner;

	public DownloadToastRunnable(BrowserEventHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		Toast.makeText(((VideoLandingView) owner.host).getContext(),((VideoLandingView) owner.host).getContext().getResources().getString(R.string.qm_oversea_local_start_downloading), 0).show();
	}
}
