/*
 * Bridges TwistView completion to a TwistLayout: complete logs the degree value and stores it in
 * the owner's twistSpeed field, overwriting any earlier value.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class TwistProgressListener implements TwistView.Callback {
    public final TwistLayout owner;

    public TwistProgressListener(TwistLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void complete(float speed) {
        AdxLogger.info("TwistLayout2", "扭一扭完成 度数:" + speed);
        owner.twistSpeed = speed;
    }
}
