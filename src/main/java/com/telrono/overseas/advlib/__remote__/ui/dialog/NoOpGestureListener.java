/*
 * Gesture listener that ignores every gesture. Only onSingleTapUp returns true, marking single
 * taps as consumed; onDown, onScroll and onFling return false.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class NoOpGestureListener implements GestureDetector.OnGestureListener {


    @Override public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override public void onShowPress(MotionEvent motionEvent) {
    }

    @Override public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override public void onLongPress(MotionEvent motionEvent) {
    }

    @Override public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }
}
