/*
 * Gesture listener that turns a single tap on an AdLandingLayout into a call to the layout's
 * clickListener, passing the layout as the clicked view.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class LayoutTapListener extends GestureDetector.SimpleOnGestureListener {

    public final AdLandingLayout layout;
    public LayoutTapListener(AdLandingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (null != layout.clickListener) {
            layout.clickListener.onClick(layout);
        }
        return true;
    }
}
