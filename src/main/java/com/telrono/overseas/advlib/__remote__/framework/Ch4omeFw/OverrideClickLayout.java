/*
 * Frame layout that can be switched to take every touch for itself. After
 * setIsOverrideClick(true), onInterceptTouchEvent returns true, so child views never receive
 * touches, and the layout is disabled; false restores normal dispatch and enables it again.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OverrideClickLayout extends FrameLayout {
    public boolean overrideClick;

    public OverrideClickLayout(Context context) {
        super(context);
    }

    public OverrideClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverrideClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.overrideClick ? this.overrideClick : super.onInterceptTouchEvent(ev);
    }

    public void setIsOverrideClick(boolean override) {
        this.overrideClick = override;
        this.setEnabled(!override);
    }
}
