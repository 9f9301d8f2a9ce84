package com.telrono.overseas.advlib.__remote__.business.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.core.AdRequestParam;

import java.util.Set;

/**
 * The settings SplashAdRenderer draws one ad's splash with: the countdown seconds of the SDK's
 * config (splash_countdown_time, 5 when unset) and the ad's twist levels. The config carries
 * nothing that turns on full-screen mode, an overlay image, the swipe guide or twist, so those
 * stay off.
 */
public class AdSplashConfig implements SplashConfig {
    public final AdsObject adsObject;

    public AdSplashConfig(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    public String getOverlayImageUrl() {
        return null;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeToClose() {
        return false;
    }

    @Override
    public boolean isSwipeHidden() {
        return false;
    }

    @Override
    public boolean isTwistEnabled() {
        return false;
    }

    @Override
    public boolean useSecondaryTwist() {
        return false;
    }

    @Override
    public Set<Integer> getTwistConfig() {
        return SplashUtils.getTwistEvents(adsObject);
    }

    @Override
    public int getCountdownSeconds() {
        return MtlConfigManager.getInstance().getSplashCountdownTime();
    }

    /**
     * The "N skip" countdown at the top right: running out is time over, a click on it (while it
     * counts, or on "skip" after) ends it, which the listener takes as a skip.
     */
    @Override
    public CommonCountdownView createCountdownView(Context context, int countdownSeconds, int slotStyle, AdRequestParam requestParam,
            boolean enableMediaOnTouch, SplashCountdownCallback listener) {
        final CommonCountdownView view = CommonCountdownView.create(context, countdownSeconds, slotStyle, requestParam, false, adsObject, listener);
        view.setConversionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.finishCountdown();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = DisplayUtils.dpToPx(context, 14f);
        params.topMargin = DisplayUtils.dpToPx(context, 4f);
        view.setLayoutParams(params);
        return view;
    }
}
