package handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;

/**
 * Touches on a landing layout's web view (type 1) go to the layout's gesture detector, which
 * reports taps to the layout's click listener; the web view still handles them.
 */
public final class TouchHandler implements View.OnTouchListener {

    public final Object owner;
    public final int type;

    public TouchHandler(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((AdLandingLayout) owner).gestureDetector.onTouchEvent(event);
        return false;
    }
}
