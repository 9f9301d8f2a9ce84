/*
 * Builds a dimmed guide overlay, with a pulsing circle, a hand image beside it and a "download
 * now" line of text below, and runs its looping animation through one static AnimatorSet.
 * createView builds the views, starts the animation and stores the set in the static field. hide
 * hides the given view and then cancels and clears that set. The field is shared, so a second
 * createView replaces the reference, and hide then cancels only the most recently created
 * animation.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator;

public class SyvelixGuideView {
    public static AnimatorSet animatorSet;

    public static View createView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // #4D000000 is black with alpha 0x4D, which is 77 of 255 or about 30% opacity, so content
        // behind stays visible. Orientation 1 is VERTICAL and gravity 17 is CENTER.
        linearLayout.setBackgroundColor(Color.parseColor("#4D000000"));
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        ImageView circleView = new ImageView(context);
        // The circle needs an id because the hand below is positioned with a rule that refers to
        // it.
        circleView.setId(ViewIdGenerator.getInstance().generateId());
        ImageLoaderApi.builder().url("https://cdn.adnetwork.example/nsdk/res/imgstatic/icon_syvelix_circle.png").scaleType(ImageView.ScaleType.FIT_CENTER).into(circleView);
        ImageView handView = new ImageView(context);
        ImageLoaderApi.builder().url("https://cdn.adnetwork.example/nsdk/res/imgstatic/icon_syvelix_hand.png").scaleType(ImageView.ScaleType.FIT_CENTER).into(handView);
        ViewGroup relativeLayout = new RelativeLayout(context);
        // -2 is WRAP_CONTENT, and rule 14 is CENTER_HORIZONTAL within the RelativeLayout.
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(-2, -2);
        circleParams.addRule(14);
        relativeLayout.addView(circleView, circleParams);
        RelativeLayout.LayoutParams handParams = new RelativeLayout.LayoutParams(-2, -2);
        handParams.topMargin = DisplayUtils.dp2px(context, 30.0f);
        // Rule 5 is ALIGN_LEFT, so the hand's left edge lines up with the circle's, and the 30dp
        // top margin drops it onto the circle's lower part.
        handParams.addRule(5, circleView.getId());
        relativeLayout.addView(handView, handParams);
        // Sets the circle's state before the animation starts, at the animators' small starting
        // scale and hidden.
        circleView.setScaleX(0.3f);
        circleView.setScaleY(0.3f);
        circleView.setAlpha(0.0f);
        animatorSet = new AnimatorSet();
        // Each animator runs 0.3 to 1 and back to 0.3, so every repeat ends where the next begins.
        // A repeat count of -1 is INFINITE, so the set runs until hide cancels it.
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(circleView, "scaleX", 0.3f, 1.0f, 0.3f);
        scaleXAnimator.setRepeatCount(-1);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(circleView, "scaleY", 0.3f, 1.0f, 0.3f);
        scaleYAnimator.setRepeatCount(-1);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(circleView, "alpha", 0.1f, 1.0f, 0.1f);
        alphaAnimator.setRepeatCount(-1);
        ValueAnimator rotationAnimator = ObjectAnimator.ofFloat(handView, "rotation", 30.0f, 0.0f, 30.0f);
        rotationAnimator.setRepeatCount(-1);
        // The duration set on the AnimatorSet applies to every child, so all four animators stay
        // in step at 800 ms per cycle.
        animatorSet.setDuration(800L);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, rotationAnimator);
        animatorSet.start();
        TextView textView = new TextView(context);
        textView.setText(R.string.qm_oversea_local_click_download_app_now);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(1, 18.0f);
        // -1 is MATCH_PARENT, so the icon area spans the full width and the circle is centred
        // across it. Text gravity 1 centres the label horizontally.
        LinearLayout.LayoutParams iconAreaParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 1;
        linearLayout.addView(relativeLayout, iconAreaParams);
        linearLayout.addView(textView, textParams);
        return linearLayout;
    }

    /**
     * A null view is skipped, but the animation is still cancelled. Clearing the field after
     * cancel makes a second hide do nothing.
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(8);
        }
        AnimatorSet currentAnimatorSet = animatorSet;
        if (currentAnimatorSet != null) {
            currentAnimatorSet.cancel();
            animatorSet = null;
        }
    }
}
