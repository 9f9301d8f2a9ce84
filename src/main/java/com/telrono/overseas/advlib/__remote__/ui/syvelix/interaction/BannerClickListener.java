/*
 * Forwards a banner click. It first notifies each registered banner state listener with event 0
 * and no data. It then has the ad perform the click, using the container's context and the clicked
 * view.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.core.ICliUtils;

import java.util.List;

public final class BannerClickListener implements View.OnClickListener {
    public final AdsObject adData;
    public final ViewGroup container;

    public BannerClickListener(AdsObject adsObject, ViewGroup viewGroup) {
        this.adData = adsObject;
        this.container = viewGroup;
    }

    @Override
    public final void onClick(View view) {
        List<ICliUtils.BannerStateListener> stateListenerSet = this.adData.getStateListenerSet();
        // A null list means there are no listeners, and the click is still performed.
        if (stateListenerSet != null) {
            for (ICliUtils.BannerStateListener bannerStateListener : stateListenerSet) {
                bannerStateListener.onADEventTriggered(0, null);
            }
        }
        // Runs after the listener loop, so the listeners see the event before the ad handles the
        // click.
        this.adData.doClick(this.container.getContext(), view, null, null);
    }
}
