package gestures;

import android.view.MotionEvent;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.twist.NewSyvelixSwipeLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.SplashSwipeLayout;

/**
 * Feeds the touches on a swipe layout's guide view to the layout's gesture detector: kind 2 for
 * NewSyvelixSwipeLayout, kind 3 for SplashSwipeLayout. The view keeps the whole gesture (true from
 * the first down), since the layouts answer false to onDown and no scroll would follow otherwise.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    public final Object owner;
    public final int kind;

    public GestureTouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 2) {
            ((NewSyvelixSwipeLayout) owner).gestureDetector.onTouchEvent(event);
        } else {
            ((SplashSwipeLayout) owner).gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
