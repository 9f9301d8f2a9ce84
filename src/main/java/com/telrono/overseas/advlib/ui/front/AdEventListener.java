package com.telrono.overseas.advlib.ui.front;

import android.os.Bundle;

/**
 * Ad lifecycle callbacks, each passing its details in a Bundle.
 */
public interface AdEventListener {
    void onVideoStart(Bundle bundle);
    void onVideoComplete(Bundle bundle);
    void onVideoFail(Bundle bundle);
    void onADClick(Bundle bundle);
    void onADShow(Bundle bundle);
    void onADClose(Bundle bundle);
    void onReward(Bundle bundle);

}
