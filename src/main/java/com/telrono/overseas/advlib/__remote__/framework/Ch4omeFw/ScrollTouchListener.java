/*
 * Lets vertical finger moves show or hide the video page's navigation bar, but only when the web
 * container fits inside the scroll view and cannot scroll itself. Alpha 1 and alpha 0 serve as the
 * shown and hidden states. AlphaResetAnimatorListener sets alpha 0 after a slide-out.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ScrollTouchListener implements View.OnTouchListener {

    public final NestedScrollView scrollView;
    public int deltaY;
    public int downY;
    public int totalDeltaY;
    public final VideoLandingView owner;

    public ScrollTouchListener(VideoLandingView owner, NestedScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VideoLandingView videoLandingView = owner;

        // When the content is taller than the scroll view, the view scrolls normally and none of
        // this logic runs.
        if (videoLandingView.webContainer.getHeight() <= scrollView.getHeight()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The finished move is added to the running total, which is clamped so it never
                // drops below 0.
                totalDeltaY += deltaY;
                if (totalDeltaY < 0) {
                    totalDeltaY = 0;
                }
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                deltaY = 0;
                downY = (int) (event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int y = (int) (event.getY());
                deltaY = downY - y;
                // Moves of 10 pixels or less are ignored. Pressing at y=400 and moving to y=385
                // gives deltaY 15, which counts, while moving to y=395 gives 5, which does not.
                if (Math.abs(deltaY) > 10) {
                    if (deltaY > 0) {
                        // A finger moving up reveals a hidden bar: it is made opaque, placed one
                        // bar height above its slot, then slid down to 0 over 500 ms.
                        if (videoLandingView.navigationBar.getAlpha() == 0) {
                            videoLandingView.navigationBar.setAlpha(1);
                            videoLandingView.navigationBar.setTranslationY(-videoLandingView.navigationBar.getHeight());
                            //屏幕下滑，navigationBar出现
                            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(videoLandingView.navigationBar, "translationY", videoLandingView.navigationBar.getTranslationY(), 0).setDuration(500);
                            layoutAnimator.start();
                        }
                    } else {
                        // A finger moving down slides a fully visible bar up by its height. Alpha
                        // values between 0 and 1, such as those set on scroll, match neither
                        // check, so no animation starts.
                        if (videoLandingView.navigationBar.getAlpha() == 1) {
                            //屏幕上滑，navigationBar消失
                            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(videoLandingView.navigationBar, "translationY", videoLandingView.navigationBar.getTranslationY(), -videoLandingView.navigationBar.getHeight()).setDuration(500);
                            layoutAnimator.addListener(new AlphaResetAnimatorListener(this));
                            layoutAnimator.start();
                        }
                    }
                }
            }
            // Runs for down and move events but not up, which returns earlier. It keeps parent
            // views from intercepting the gesture.
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Always returns false, so the touch still reaches the view's own handling.
        return false;
    }
}
