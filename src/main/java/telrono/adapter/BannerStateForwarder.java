/*
 * Relays an SDK close event to the owner's MAX ad view listener as a hidden callback. Other event
 * codes are ignored, and nothing is logged.
 */
package telrono.adapter;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class BannerStateForwarder implements IMultiAdObject.ADStateListener {
    public final BannerAdHolder parent;

    public BannerStateForwarder(BannerAdHolder owner) {
        this.parent = owner;
    }

    @Override
    public void onAdEvent(int event, Bundle args) {
        // Event 2 is the ad being closed
        if (event == 2) {
            parent.listener.onAdViewAdHidden();
        }
    }
}
