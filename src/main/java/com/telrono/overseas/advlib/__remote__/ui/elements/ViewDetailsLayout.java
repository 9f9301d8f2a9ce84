/*
 * Overlay with a pill-shaped details button near the bottom, plus an optional tall invisible swipe
 * zone in the centre. When interception is enabled and autoClick is off, touches on the button or
 * the zone pass to children and every other touch is claimed by this layout. initViews builds the
 * button and setSwipeViewZone adds the zone; each has to be called before its view can take part
 * in the hit test.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.taskcenter.RoundedLinearLayout;

public class ViewDetailsLayout extends FrameLayout {
    protected LinearLayout detailsContainer;
    protected boolean swipeAllowed;
    /**
     * Fixed at construction. When false, interception falls back to the FrameLayout default.
     */
    public final boolean interceptEnabled;
    public View swipeZone;
    /**
     * Checked before interceptEnabled and can change at any time through setAutoClick. While true,
     * the layout never claims touches itself.
     */
    public boolean autoClick;

    public ViewDetailsLayout(Context context, boolean touchEnable) {
        super(context);
        this.interceptEnabled = touchEnable;
    }

    /**
     * Plain screen-coordinate bounds test, with no arc inset unlike SwipeGuideView's. A null view
     * is never hit.
     */
    public static boolean isPointInView(View viewerInstance, int x, int y) {
        if (viewerInstance != null) {
            int[] location = new int[2];
            viewerInstance.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + viewerInstance.getWidth();
            int bottom = top + viewerInstance.getHeight();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (autoClick) {
            return super.onInterceptTouchEvent(event);
        }
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        boolean isPointInView = false;
        // Before initViews, detailsContainer is null, so no point counts as inside and every event
        // is intercepted, even over a swipe zone.
        if (detailsContainer != null && event != null) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            isPointInView = isPointInView(detailsContainer, x, y);
            // The swipe zone is a second pass-through area, and only exists once
            // setSwipeViewZone(true) has created it.
            if (!isPointInView && swipeZone != null) {
                isPointInView = isPointInView(swipeZone, x, y);
            }
        }
        return !isPointInView;
    }

    public void initViews(Context context) {
        RoundedLinearLayout roundedLinearLayout = new RoundedLinearLayout(context);
        roundedLinearLayout.setmRadius(1000);
        detailsContainer = new LinearLayout(context);
        detailsContainer.setOrientation(LinearLayout.HORIZONTAL);
        detailsContainer.setGravity(Gravity.CENTER);

        ExTextView tv = new ExTextView(context);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        tv.setText(R.string.qm_oversea_view_details);

        detailsContainer.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        detailsContainer.setBackground(Background.build().radius(
                DisplayUtils.dpToPx(context, 1000)).color(Color.parseColor("#99000000")).createBackground());
        // The button has a fixed size of 236 by 43dp, and the container's CENTER gravity centres
        // the label within it.
        roundedLinearLayout.addView(detailsContainer, new LayoutParams(DisplayUtils.dpToPx(236), DisplayUtils.dpToPx(43)));
        FrameLayout.LayoutParams bottomParams = createBottomParams(context);
        addView(roundedLinearLayout, bottomParams);
    }

    public FrameLayout.LayoutParams createBottomParams(Context context) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Together with the bottom-centre gravity, this keeps the button 62dp above the bottom
        // edge at its wrapped size.
        layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 62);
        return layoutParams;
    }

    public void setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
    }

    /**
     * Passing false does nothing and does not remove a zone added earlier. Passing true again adds
     * another view, and the field then points to the newest one.
     */
    public void setSwipeViewZone(boolean enable) {
        if (enable) {
            swipeZone = new View(getContext());
            // Full width and 400dp tall, converted with the application context's display density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 400));
            params.gravity = Gravity.CENTER | Gravity.CENTER;
            swipeZone.setLayoutParams(params);
            addView(swipeZone);
        }
    }
}
