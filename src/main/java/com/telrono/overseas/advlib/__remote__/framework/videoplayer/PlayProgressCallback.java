/*
 * Receives playback progress in milliseconds, stores whole seconds on the client's ad object,
 * forwards the position to the client, and reports a play exposure at most once per callback
 * instance.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;

public final class PlayProgressCallback extends TrdPlayerClient.ProgressCallback {
    public boolean exposureReported;
    public final TrdPlayerClient playerClient;

    public PlayProgressCallback(TrdPlayerClient client, VideoPlayer player) {
        super(player);
        this.playerClient = client;
    }

    @Override
    public final void callBack(int time) {
        PlayProgressCallback tmp = this;
        TrdPlayerClient tmpClient = tmp.playerClient;

        try {
            int sec = time / 1000;
            if (tmpClient.adsObject != null) {
                tmpClient.adsObject.setPlayTime(sec);
            }

            tmpClient.onPosition((long) time);
            // Exposure fires once sec exceeds ten times duration, which PreparedVolumeListener
            // stores in seconds. For example, duration 3 needs more than 30 s, while a duration of
            // 0 fires from 1000 ms. The flag stays false while adsObject is null, so the check
            // repeats on later ticks.
            if (!tmp.exposureReported && sec > tmp.playerClient.duration * 10) {
                if (tmp.playerClient.adsObject != null) {
                    tmp.exposureReported = true;
                    int videoHashCode = tmpClient.getVideoHashCode();
                    AdsViewUtils.reportPlayExposure(playerClient.context, playerClient.adsObject, videoHashCode);
                }
            }

        } catch (Throwable e) {
            // Any failure is printed and swallowed, so the caller never gets an exception from a
            // progress tick.
            e.printStackTrace();
        }

    }

}
