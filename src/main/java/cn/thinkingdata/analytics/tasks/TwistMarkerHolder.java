package cn.thinkingdata.analytics.tasks;

import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistMarker;

/**
 * A twist layout's heading listener: the angle found becomes the layout's twist speed. D_2 (9)
 * reads the layout back through target to update its indicator.
 */
public final class TwistMarkerHolder implements TwistMarker {
    public final TwistLayout target;

    public TwistMarkerHolder(TwistLayout target) {
        this.target = target;
    }

    @Override
    public void reportDetectionComplete(float x, float y, double angle) {
        target.twistSpeed = (float) angle;
    }
}
