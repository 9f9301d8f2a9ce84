package com.telrono.overseas.advlib.__remote__.ui.elements.playicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;

/**
 * The play button with the video's length in a label at its foot instead of inside the disc.
 */
public class PlayIconWithTime extends FrameLayout implements TimeSettable {
    public final PlayIconView iconView;
    public final TextView timeView;

    public PlayIconWithTime(Context context) {
        super(context);
        iconView = new PlayIconView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(10);
        timeView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(timeView, params);
        setClipChildren(false);
    }

    @Override
    public void setTime(int seconds) {
        if (seconds > 0) {
            timeView.setText(DateUtils.formatMinutes(seconds));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }
}
