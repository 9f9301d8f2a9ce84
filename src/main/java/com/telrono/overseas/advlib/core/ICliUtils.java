package com.telrono.overseas.advlib.core;

import android.os.Bundle;

public class ICliUtils {

    /**
     * Banner state callbacks: event 0 is a click, 3 a dislike close.
     */
    public interface BannerStateListener {

        void onADEventTriggered(int event, Bundle data);

        void onADShown();
    }
}
