package callbacks;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.FeedTwistView;
import com.telrono.overseas.advlib.__remote__.ui.elements.twist.TwistCallback;

/**
 * A completed twist over a feed ad (type 28) counts as a click on the ad.
 */
public final class ContextHolder implements TwistCallback {

    public final Object owner;
    public final int type;

    public ContextHolder(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onComplete(float gesture, float acceleration, float ac, int randomCode) {
        FeedTwistView view = (FeedTwistView) owner;
        view.adsObject.doClick(view);
    }
}
