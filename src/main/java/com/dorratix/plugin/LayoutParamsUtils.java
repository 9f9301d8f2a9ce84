package com.dorratix.plugin;

import android.widget.RelativeLayout;

/**
 * RelativeLayout params of a given size that carry one or two parent rules (the verbs of
 * RelativeLayout, such as ALIGN_PARENT_RIGHT or CENTER_IN_PARENT).
 */
public final class LayoutParamsUtils {
    private LayoutParamsUtils() {
    }

    public static RelativeLayout.LayoutParams withRule(int width, int height, int verb) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb);
        return params;
    }

    public static RelativeLayout.LayoutParams withRules(int width, int height, int verb, int verb2) {
        RelativeLayout.LayoutParams params = withRule(width, height, verb);
        params.addRule(verb2);
        return params;
    }
}
