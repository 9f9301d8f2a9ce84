/*
 * Forwards the ad object's interaction callbacks to the AdxNativeWrapper it was built with. An
 * exposure becomes an impression notice and a click becomes a click notice. A failure goes to the
 * wrapper's load callback.
 */
package com.telrono.overseas.advlib.topon.natives;

import android.util.Log;

import com.telrono.overseas.advlib.core.IMultiAdObject;

public final class AdEventListener implements IMultiAdObject.ADEventListener {
    private static final String TAG = "AdxNativeWrapper";

    public final AdxNativeWrapper wrapper;

    public AdEventListener(AdxNativeWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onADExposed() {
        Log.d(TAG, "onADExposed: ");
        this.wrapper.notifyAdImpression();
    }

    @Override
    public final void onAdClick() {
        Log.d(TAG, "onAdClick: ");
        this.wrapper.notifyAdClicked();
    }

    @Override
    public final void onAdFailed(String s) {
        AdxNativeWrapper.LoadCallbackListener listener = this.wrapper.listener;
        if (listener != null) {
            // The failure is reported with an empty code and the given text. Nothing is reported
            // when the wrapper holds no listener.
            listener.onFail("", s);
        }
    }


}
