/*
 * Animated tap hint made of a faded shadow circle, a pulsing circle and a finger image that rocks
 * back and forth, all driven by one looping AnimatorSet. setAdsObject builds and adds the three
 * children and starts the animation. Detaching from the window cancels it. The view intercepts
 * touches meant for its children but does not consume them itself.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.taskcenter.CircleView;

public class FingerSwingView extends FrameLayout {

    public AnimatorSet animatorSet;
    public CircleView pulseView;
    public ImageView fingerImage;
    public CircleView shadowView;

    public FingerSwingView(@NonNull Context context) {
        super(context);
    }

    public FingerSwingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Intercepting every event while onTouchEvent returns false means the children never receive
     * touches. A down event is left unconsumed, so it goes back to the parent's handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animatorSet stays null until setAdsObject has run, hence the check.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void setAdsObject(AdsObject adsObject) {
        Context context = getContext();
        pulseView = new CircleView(getContext());
        shadowView = new CircleView(getContext());
        // Both circles are 30dp squares at the top-left. The finger keeps its natural size and is
        // offset 12dp right and 2dp down, so it overlaps the circles.
        FrameLayout.LayoutParams pulseSetting = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 30), DisplayUtils.dpToPx(context, 30));
        FrameLayout.LayoutParams shadowSetting = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 30), DisplayUtils.dpToPx(context, 30));


        fingerImage = new ImageView(getContext());
        FrameLayout.LayoutParams fingerSetting = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageLoaderApi.builder().url("https://cdn.media-host.example/nsdk/res/imgstatic/icon_install_finger.png").into(fingerImage);
        fingerSetting.leftMargin = (DisplayUtils.dpToPx(getContext(), 12));
        fingerSetting.topMargin = (DisplayUtils.dpToPx(getContext(), 2));

        // Add order sets drawing order: shadow at the bottom, pulse above it, finger on top.
        addView(shadowView, shadowSetting);
        addView(pulseView, pulseSetting);
        addView(fingerImage, fingerSetting);

        // The set is built only on the first call; later calls start the same set again.
        if (animatorSet == null) {
            // The shadow keeps these fixed values because no animator targets it.
            shadowView.setScaleX(0.3F);
            shadowView.setScaleY(0.3F);
            shadowView.setAlpha(0.45F);

            animatorSet = new AnimatorSet();
            ValueAnimator pulseScallingX = ObjectAnimator.ofFloat(pulseView, "scaleX", 0.3F, 1F);
            pulseScallingX.setRepeatCount(ValueAnimator.INFINITE);

            ValueAnimator pulseScallingY = ObjectAnimator.ofFloat(pulseView, "scaleY", 0.3F, 1F);
            pulseScallingY.setRepeatCount(ValueAnimator.INFINITE);

            ValueAnimator pulseTranslating = ObjectAnimator.ofFloat(pulseView, "alpha", 0.8F, 0.2F);
            pulseTranslating.setRepeatCount(ValueAnimator.INFINITE);


            ValueAnimator fignerTranslating = ObjectAnimator.ofFloat(fingerImage, "rotation", 0F, -45F, 0F);
            fignerTranslating.setRepeatCount(ValueAnimator.INFINITE);

            // setDuration on the set applies 1200 ms to every child. In each cycle the pulse grows
            // from 0.3 to full size while fading from 0.8 to 0.2 alpha, and the finger swings to
            // -45 degrees and back. Every child repeats INFINITE times, so the loop only stops on
            // cancel.
            animatorSet.setDuration(1200);
            animatorSet.playTogether(pulseScallingX, pulseScallingY, pulseTranslating, fignerTranslating);
        }
        animatorSet.start();
    }
}
