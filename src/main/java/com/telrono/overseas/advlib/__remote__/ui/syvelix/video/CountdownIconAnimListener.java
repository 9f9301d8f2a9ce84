/*
 * Drives the lit countdown coin icon. When the animation starts, it loads the light icon URL from
 * the config into the image. When the animation ends, it starts the flash animation of the
 * enclosing FlashImageView, if there is one.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.FlashImageView;

public final class CountdownIconAnimListener implements Animation.AnimationListener {
    public final ImageView iconImage;
    public final SyvelixVideoDesConfig syvelixVideoDesConfig;

    public CountdownIconAnimListener(ImageView iconImage, SyvelixVideoDesConfig syvelixVideoDesConfig) {
        this.syvelixVideoDesConfig = syvelixVideoDesConfig;
        this.iconImage = iconImage;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the direct parent is checked. An image nested deeper, or one with no parent, gets
        // no flash.
        ViewParent parent = iconImage.getParent();
        if (parent instanceof FlashImageView) {
            ((FlashImageView) parent).startAnimation();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        SyvelixVideoDesConfig syvelixVideoDesConfig = this.syvelixVideoDesConfig;
        // A null config skips only the icon load. The flash on animation end still runs, because
        // onAnimationEnd does not read the config.
        if (syvelixVideoDesConfig != null) {
            ImageLoaderApi.builder()
                    .url(syvelixVideoDesConfig.getCountdown_icon_light_url())
                    .isReport(false)
                    .into(iconImage);
        }
    }
}
