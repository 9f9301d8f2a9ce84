package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;

/**
 * Single-method callback that hands a Context to the implementer.
 */
public interface ContextCallback {
	void onContextReady(Context context);
}
