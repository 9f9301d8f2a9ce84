/*
 * Animation listener that loads the gray countdown coin icon into its image view when the
 * animation starts. End and repeat do nothing.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

public final class CountdownGrayIconListener implements Animation.AnimationListener {
    /**
     * May be null. onAnimationStart checks it before each use.
     */
    public final SyvelixVideoDesConfig syvelixVideoDesConfig;
    public final ImageView iconGrayImage;

    public CountdownGrayIconListener(ImageView iconGrayImage, SyvelixVideoDesConfig syvelixVideoDesConfig) {
        this.syvelixVideoDesConfig = syvelixVideoDesConfig;
        this.iconGrayImage = iconGrayImage;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        SyvelixVideoDesConfig syvelixVideoDesConfig = this.syvelixVideoDesConfig;
        // With a null config no load is attempted, and the image keeps whatever it showed before.
        if (syvelixVideoDesConfig != null) {
            // The URL is read from the config at each start, so a setter call made before the
            // animation begins takes effect.
            ImageLoaderApi.builder()
                    .url(syvelixVideoDesConfig.getCountdown_icon_gray_url())
                    .isReport(false)
                    .into(iconGrayImage);
        }
    }
}
