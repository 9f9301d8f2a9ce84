/*
 * Full-width splash overlay that shows a swipe-hint animation and reports vertical drags past a
 * threshold. initView reads the threshold from BiddingConfigManager's SwipeEntity and converts it
 * with DisplayUtils.dp2px. It then builds the image container and attaches a GestureTouchListener
 * wrapping this layout's gestures. onScroll compares the vertical drag from the down point with
 * that threshold and calls SwipeListener at most once per two seconds.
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
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SwipeEntity;

public class SplashSwipeLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    public static final String TAG = "SplashSwipeLayout";

    public GestureDetector gestureDetector;
    public SwipeListener listener;
    public long lastScrollTime;
    /**
     * Starts as 150 before conversion and holds the converted value after initView; the config
     * value replaces 150 only when it is positive.
     */
    public int swipeDistance = 150;
    /**
     * Height of the touch container before conversion, 100 more than the 300-unit image inside it.
     */
    public static final int DEFAULT_HEIGHT =   400;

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
        AdxLogger.info(TAG, "e1.getY() :" + e1.getY() + "  e2.getY():" + e2.getY() + " distanceY:" + distanceY);
        // Vertical span from the down point: down at y=800 and now at y=500 gives 300. That fires
        // if swipeDistance is below 300 and two seconds have passed since the last report. Because
        // of the absolute value, upward and downward drags count alike.
        float abs = Math.abs(e1.getY() - e2.getY());
        if (listener != null) {
            if (abs > swipeDistance && System.currentTimeMillis() - lastScrollTime > 2000L) {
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

    public SplashSwipeLayout(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // Runs exactly once; a missing entity, or a distanceY of zero or less, keeps the default.
        do {
            SwipeEntity swipeEntity = BiddingConfigManager.getInstance().getSwipeEntity();
            if (swipeEntity != null) {
                int distanceInDp = swipeEntity.distanceY;
                if (distanceInDp > 0) {
                    swipeDistance = distanceInDp;
                }
            }
            AdxLogger.info(TAG, "获取到的滑动距离dp：" +swipeDistance );
            // Converts in place, so this block must run only once; a second pass would convert an
            // already converted value.
            swipeDistance = DisplayUtils.dp2px(AppContextUtils.getAppContext(),swipeDistance);
            AdxLogger.info(TAG, "获取到的滑动距离px：" +swipeDistance );
        } while (false);
        gestureDetector = new GestureDetector(context, this);
        LinearLayout framelayout = new LinearLayout(context);
        framelayout.setGravity(Gravity.CENTER);
        framelayout.setOrientation(LinearLayout.VERTICAL);
        ExImageView swipeIv = new ExImageView(context);
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/splash_swipe.gif")
                .into(swipeIv);
        int swipeImgHeight = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 300);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-1,swipeImgHeight);
        framelayout.addView(swipeIv,iconParams);

        LayoutParams framelayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dp2px(AppContextUtils.getAppContext(), DEFAULT_HEIGHT));
        framelayoutParams.gravity = Gravity.CENTER;
        addView(framelayout,framelayoutParams);
        // The listener is on the container, not on the image, so drags anywhere in its 400-unit
        // height count.
        framelayout.setOnTouchListener(new GestureTouchListener(this, 3));

        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        rootLayoutParams.gravity = Gravity.CENTER;
        // The view sets its own match-parent params; a parent that adds it with other params
        // replaces them.
        setLayoutParams(rootLayoutParams);

    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }
}
