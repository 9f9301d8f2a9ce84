/*
 * Turns ad state events into calls on an InteractionShowTask's interaction listener, forwarding
 * only the close event with its bundle.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class AdCloseForwarder implements IMultiAdObject.ADStateListener {
    public final InteractionShowTask owner;


    public AdCloseForwarder(InteractionShowTask owner) {
        this.owner = owner;
    }


    @Override
    public final void onAdEvent(int adEvent, Bundle bundle) {
        // The listener is read from the owner on each event, so an owner with a null listener
        // drops every event.
        if (owner.listener == null) {
            return;
        }
        // 2: ad closed
        if (adEvent == 2) {
            owner.listener.onAdClose(bundle);
        }
    }
}
