package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

/**
 * Applies the attributes every view shares (visibility, padding, margins, background, tag and the
 * view animation) from a template node to its view. Helpers for single view classes extend it.
 */
public class ViewHelper implements Helper {
    public final IView v;
    public final View target;

    public ViewHelper(IView v, View view) {
        this.v = v;
        this.target = view;
    }

    @Override
    public void setViewProperties() {
        setVisible();
        setPadding();
        setMargin();
        setBackground(target);
        startViewAnimation(target, v.getViewAnimation());
        if (!TextUtils.isEmpty(v.getTag())) {
            target.setTag(v.getTag());
        }
    }

    /**
     * "gone" and "invisible" hide the view; anything else leaves it visible.
     */
    public void setVisible() {
        String visibility = v.getVisibility();
        if ("gone".equals(visibility)) {
            target.setVisibility(View.GONE);
        } else if ("invisible".equals(visibility)) {
            target.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * "padding" sets all four sides; a single side given on its own wins over it.
     */
    public void setPadding() {
        int all = px(v.getPadding(), -1);
        int left = px(first(v.getPaddingLeft(), v.getPaddingStart()), all >= 0 ? all : target.getPaddingLeft());
        int top = px(v.getPaddingTop(), all >= 0 ? all : target.getPaddingTop());
        int right = px(first(v.getPaddingRight(), v.getPaddingEnd()), all >= 0 ? all : target.getPaddingRight());
        int bottom = px(v.getPaddingBottom(), all >= 0 ? all : target.getPaddingBottom());
        target.setPadding(left, top, right, bottom);
    }

    /**
     * Same rule as the padding, on the view's margin layout params. Views with plain layout params
     * keep no margins.
     */
    public void setMargin() {
        if (!(target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        int all = px(v.getLayout_margin(), -1);
        params.leftMargin = px(first(v.getLayout_marginLeft(), v.getLayout_marginStart()), all >= 0 ? all : params.leftMargin);
        params.topMargin = px(v.getLayout_marginTop(), all >= 0 ? all : params.topMargin);
        params.rightMargin = px(first(v.getLayout_marginRight(), v.getLayout_marginEnd()), all >= 0 ? all : params.rightMargin);
        params.bottomMargin = px(v.getLayout_marginBottom(), all >= 0 ? all : params.bottomMargin);
        target.setLayoutParams(params);
    }

    /**
     * A colour background ("#RRGGBB" or "#AARRGGBB"), with rounded corners when a radius is given
     * and an outline when a stroke colour is. Several comma-separated colours in gradientColors
     * make a gradient. A value that is not a colour is reported and leaves the background alone.
     */
    public void setBackground(View view) {
        String background = v.getBackground();
        String gradient = v.getGradientColors();
        if (TextUtils.isEmpty(background) && TextUtils.isEmpty(gradient) && TextUtils.isEmpty(v.getStrokeColor())) {
            return;
        }
        try {
            GradientDrawable drawable = new GradientDrawable();
            if (!TextUtils.isEmpty(gradient) && gradient.contains(",")) {
                String[] parts = gradient.split(",");
                int[] colors = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    colors[i] = Color.parseColor(parts[i].trim());
                }
                drawable.setColors(colors);
                drawable.setOrientation("vertical".equals(v.getGradientOrientation())
                        ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT);
            } else {
                drawable.setColor(TextUtils.isEmpty(background) ? Color.TRANSPARENT : Color.parseColor(background));
            }
            if (!TextUtils.isEmpty(v.getRadius())) {
                drawable.setCornerRadius(parseRadius(v.getRadius()));
            }
            if (!TextUtils.isEmpty(v.getStrokeColor())) {
                drawable.setStroke(Math.max(px(v.getStrokeWidth(), 1), 1), Color.parseColor(v.getStrokeColor()));
            }
            view.setBackground(drawable);
        } catch (IllegalArgumentException e) {
            BugReporter.reportClassError(getClass(), "IllegalArgumentException_ViewHelper_setBackground", e);
        }
    }

    /**
     * A radius of at most 1 is a share of the view's height (0.5 rounds the ends fully); anything
     * else is a dimension such as "4dp".
     */
    public float parseRadius(String radius) {
        try {
            float value = Float.parseFloat(radius);
            if (value <= 1) {
                return aopRadius(value);
            }
        } catch (NumberFormatException ignored) {
        }
        return DimensionUtils.parseDimension(target.getContext(), radius);
    }

    /**
     * The corner radius for a share of the height: the laid-out height as the template gives it.
     */
    public float aopRadius(float radius) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        int height = params != null && params.height > 0 ? params.height : target.getHeight();
        return height * radius;
    }

    /**
     * Nodes that listen to video playing start their animation when the video plays; the others
     * start it now.
     */
    public void startViewAnimation(View view, String animation) {
        if (TextUtils.isEmpty(animation) || !TextUtils.isEmpty(v.getListenVideoPlaying())) {
            return;
        }
        onPlaying(view, animation);
    }

    /**
     * Starts the named animation on the view: "shake" wiggles it, any other name makes it pulse.
     * Both repeat until the view goes.
     */
    public static void onPlaying(View view, String animation) {
        if (view == null || TextUtils.isEmpty(animation)) {
            return;
        }
        ObjectAnimator animator;
        if ("shake".equals(animation)) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -6f, 6f, -6f, 0f);
            animator.setDuration(600);
        } else {
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                    android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
            animator.setDuration(1000);
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(200);
        animator.start();
    }

    public final int px(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return (int) DimensionUtils.parseDimension(target.getContext(), value);
    }

    public static String first(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }
}
