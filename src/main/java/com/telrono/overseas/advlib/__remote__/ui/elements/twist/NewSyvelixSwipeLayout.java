/*
 * Shows a centered swipe-hint image and turns horizontal drags on it into throttled callbacks.
 * init builds a GestureDetector with this class as its listener and hands it to a
 * GestureTouchListener on the image. Of the gesture callbacks, only onScroll acts: it calls
 * SwipeListener.onScroll when the drag is wide enough and the last report is more than two seconds
 * old.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import gestures.GestureTouchListener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class NewSyvelixSwipeLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    public GestureDetector gestureDetector;
    public SwipeListener listener;
    /**
     * Time in milliseconds of the last reported swipe; because it starts at 0, the first
     * qualifying drag passes the two-second check.
     */
    public long lastScrollTime;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AdxLogger.info("swipe:onScroll", "e1.getX() :" + e1.getX() + "  e2.getX():" + e2.getX() + " distanceX:" + distanceX);
        // Distance is measured from the initial down point, not from the per-event distanceX, so
        // it grows over the whole drag. Down at x=100 and now at x=170 gives 70, which passes the
        // 50-pixel threshold.
        float abs = Math.abs(e1.getX() - e2.getX());
        if (listener != null) {
            // With no listener nothing is recorded. Drags within two seconds of a report are
            // dropped, so one long drag reports only once per two seconds.
            if (abs > 50 && System.currentTimeMillis() - lastScrollTime > 2000L) {
                lastScrollTime = System.currentTimeMillis();
                listener.onScroll(abs);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public interface SwipeListener{
        void onScroll(float distance);
    }

    public NewSyvelixSwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        AdxLogger.info("NewSyvelixVideoLayout", "进入新版激励视频滑动界面");
        gestureDetector = new GestureDetector(context, this);
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.setOrientation(LinearLayout.VERTICAL);
        ExImageView iconView = new ExImageView(context);
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/newincitevideo_swipe.gif")
                .into(iconView);
        int width = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 269);
        int height = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 74);
        iconView.setOnTouchListener(new GestureTouchListener(this, 2));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, height);
        frame.addView(iconView, iconParams);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(frame, params);

    }

    /**
     * May be set after construction; until then, scrolls are ignored.
     */
    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }
}
