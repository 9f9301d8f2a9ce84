package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import java.util.Set;

/**
 * The secondary twist style of the splash: the gesture, gauge and phone icon of TwistLayout, shown
 * bare, without the round backdrop and the hint text.
 */
public class SecondaryTwistView extends TwistLayout {

    public SecondaryTwistView(Context context, Set<Integer> precisions, boolean interactionRequired, boolean timeBased, String splashType, String targetUrl) {
        super(context, precisions, interactionRequired, timeBased, splashType, targetUrl);
    }

    @Override
    public void setupViews(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        int twistWidth = DisplayUtils.dpToPx(75f);
        int twistHeight = DisplayUtils.dpToPx(25f);
        twistIndicator = new TwistView(context, twistWidth, twistHeight);
        column.addView(twistIndicator, new LinearLayout.LayoutParams(twistWidth, twistHeight));
        iconView = new TwistIconView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 36f), DisplayUtils.dpToPx(context, 56f));
        iconParams.topMargin = -DisplayUtils.dpToPx(15);
        column.addView(iconView, iconParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(column, params);
    }
}
