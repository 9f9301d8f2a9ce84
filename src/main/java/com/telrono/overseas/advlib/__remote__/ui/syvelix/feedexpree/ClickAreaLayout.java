package com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A see-through strip laid over part of the rewarded landing page ("centerArea", "bottomArea").
 * A tap on it counts as a click on the ad; the touch is not passed on.
 */
public class ClickAreaLayout extends FrameLayout {
    public final String areaName;
    public final SyvelixVideoController controller;

    public ClickAreaLayout(Context context, SyvelixVideoController controller, String areaName) {
        super(context);
        this.controller = controller;
        this.areaName = areaName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && controller.callback != null) {
            controller.callback.onAdClick();
        }
        return true;
    }
}
