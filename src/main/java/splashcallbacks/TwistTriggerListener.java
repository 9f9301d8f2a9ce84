package splashcallbacks;

import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdRenderer;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistCallback;

/**
 * A completed twist over the splash acts as a tap on the creative, the first child of the splash
 * container.
 */
public final class TwistTriggerListener implements TwistCallback {
    public final SplashAdRenderer renderer;
    public final ViewGroup parent;

    public TwistTriggerListener(SplashAdRenderer renderer, ViewGroup parent) {
        this.renderer = renderer;
        this.parent = parent;
    }

    @Override
    public void onComplete(float gesture, float acceleration, float ac, int randomCode) {
        if (parent.getChildCount() > 0) {
            parent.getChildAt(0).performClick();
        }
    }
}
