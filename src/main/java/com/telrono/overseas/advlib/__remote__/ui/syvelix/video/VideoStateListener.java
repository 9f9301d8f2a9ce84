package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Notified when ads are loaded and when the mute state changes.
 */
public interface VideoStateListener {
        void onAdsLoaded(AdsObject object);

        void onMuteChanged(boolean isMuted);
}
