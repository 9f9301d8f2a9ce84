package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;

/**
 * Single-method callback that hands an Activity to the implementer.
 */
public interface ActivityCallback {
	void onActivityReady(Activity activity);
}
