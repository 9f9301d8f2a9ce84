/*
 * Activity-lifecycle adapter tied to one AdLandingLayout; it overrides only the stop callback,
 * which reads the layout's context.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.ui.front.ActivityLifecycleAdapter;

public final class LayoutStopCallback extends ActivityLifecycleAdapter {

    public final AdLandingLayout layout;

    public LayoutStopCallback(AdLandingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onActivityStopped(Activity instance) {
        layout.getContext();
    }
}
