/*
 * Supplies the owning layout's touch parameters as an ad's last position and offers no download
 * bar.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;

import java.util.Map;

public final class LastPositionCallback implements AdsObject.PositionProvider {
    public final SyvelixVideoLayout owner;

    public LastPositionCallback(SyvelixVideoLayout owner) {
        this.owner = owner;
    }

    @Override
    public final Map getLastPosition(AdsObject adsObject) {
        return owner.touchParams;
    }

    @Override
    public final DownloadBar getDownloadBar(AdsObject adsObject) {
        // Always null: this provider supplies no download bar.
        return null;
    }
}
