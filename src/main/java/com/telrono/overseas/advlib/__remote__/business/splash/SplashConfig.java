package com.telrono.overseas.advlib.__remote__.business.splash;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.core.AdRequestParam;

import java.util.Set;

/**
 * What SplashAdRenderer asks of the splash slot's settings: display mode, overlay image, swipe and
 * twist interactions and the countdown.
 */
public interface SplashConfig {
    boolean isFullScreenMode();

    String getOverlayImageUrl();

    boolean isSwipeEnabled();

    boolean isSwipeToClose();

    boolean isSwipeHidden();

    boolean isTwistEnabled();

    boolean useSecondaryTwist();

    Set<Integer> getTwistConfig();

    int getCountdownSeconds();

    CommonCountdownView createCountdownView(Context context, int countdownSeconds, int slotStyle, AdRequestParam requestParam,
            boolean enableMediaOnTouch, SplashCountdownCallback listener);
}
