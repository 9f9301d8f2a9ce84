/*
 * Relays video playback events from the ad object to its AdxNativeWrapper. It is registered only
 * for creatives the wrapper treats as video. Start and completion are forwarded as video start and
 * end notices. Pause, resume, ready and stop are only logged, and errors are ignored.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.os.Bundle;
import android.util.Log;

import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class VideoStateListener implements IMultiAdObject.MediaStateListener {
    private static final String TAG = "AdxNativeWrapper";

    public final AdxNativeWrapper wrapper;

    public VideoStateListener(AdxNativeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onVideoError(Bundle bundle) {
    }

    @Override
    public final void onVideoCompleted() {
        Log.d(TAG, "onVideoCompleted: ");
        // Completion is the only event that signals the end of the video to the wrapper; a stop
        // does not.
        this.wrapper.notifyAdVideoEnd();
    }

    @Override
    public final void onVideoPause() {
        Log.d(TAG, "onVideoPause: ");
    }

    @Override
    public final void onVideoReady() {
        Log.d(TAG, "onVideoReady: ");
    }

    @Override
    public final void onVideoResume() {
        Log.d(TAG, "onVideoResume: ");
    }

    @Override
    public final void onVideoStart() {
        Log.d(TAG, "onVideoStart: ");
        this.wrapper.notifyAdVideoStart();
    }

    @Override
    public final void onVideoStop() {
        Log.d(TAG, "onVideoStop: ");

    }


}
