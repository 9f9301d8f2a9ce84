/*
 * Trigger-click callback for the download bar whose clicked() does nothing, so every click is
 * ignored.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public final class EmptyTriggerCallback implements DownloadBar2.TriggerClickCallBack {

	@Override
	public final void clicked() {
	}
}
