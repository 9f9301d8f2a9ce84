package splashcallbacks;

import android.view.MotionEvent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.business.splash.SwipeGuideLayout;

/**
 * Feeds the touches on the swipe band to the guide's gesture detector. The band keeps the whole
 * gesture (it answers true from the first down), or no scroll would ever reach the detector.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final SwipeGuideLayout layout;
    public final int kind;

    public SwipeTouchListener(SwipeGuideLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.gestureDetector.onTouchEvent(event);
        return true;
    }
}
