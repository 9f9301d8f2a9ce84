/*
 * Flips a countdown icon about its vertical centre line with a 3D camera turn and swaps its image
 * between a light and a gray version. A static flag makes the two entry points alternate: the
 * light flip runs only while the flag is clear and sets it, and the gray flip runs only while it
 * is set and clears it.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

public class FlipAnimation extends Animation {

    public final Camera camera = new Camera();
    /**
     * One flag for every view and instance, so only one light/gray cycle is tracked at a time.
     */
    public static boolean flipping;
    public int pivotX;
    public int pivotY;

    public FlipAnimation() {
        super();
        setRepeatCount(0);
        setDuration(1000);
        setFillAfter(true);
        setStartOffset(10);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivots sit at the centre of the view.
        pivotX = width / 2; pivotY = height / 2;
        setInterpolator(new OvershootInterpolator());
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.setLocation(0, 0, 180);
        // With the overshoot interpolator the angle passes 180 degrees before settling back; at
        // time 0.5 the view is edge-on at 90 degrees.
        camera.rotateY(180 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the centre to the origin before the camera matrix and back after it makes the
        // turn happen about the view's centre, not its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        // Restoring drops this frame's rotation, so the reused camera starts from zero on the next
        // frame instead of adding up angles.
        camera.restore();
    }

    /**
     * 播放倒计时图标翻转动画
     */
    public static void playLightFlip(final ImageView view, final SyvelixVideoDesConfig desConfig) {
        if (desConfig == null || flipping) {
            return;
        }
        flipping = true;
        ImageLoaderApi.builder().url(desConfig.getCountdown_icon_light_url()).isReport(false).into(view);
        FlipAnimation animation = new FlipAnimation();
        animation.setAnimationListener(new CountdownGrayIconListener(view, desConfig));
        view.postDelayed(new ViewActionRunnable(view, animation), 500);
    }

    /**
     * 播放倒计时图标翻转动画
     */
    public static void playGrayFlip(final ImageView view, final SyvelixVideoDesConfig desConfig) {
        if (desConfig == null || !flipping) {
            return;
        }
        flipping = false;
        ImageLoaderApi.builder().url(desConfig.getCountdown_icon_gray_url()).isReport(false).into(view);
        FlipAnimation animation = new FlipAnimation();
        animation.setAnimationListener(new CountdownIconAnimListener(view, desConfig));
        view.startAnimation(animation);
    }
}
