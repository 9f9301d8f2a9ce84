/*
 * Full-size overlay that shows an animated swipe-guide image (plus a text hint in close mode) and
 * turns a long enough vertical drag into a callback. buildLayout creates a GestureDetector that
 * reports to this class, and it gives touches on the inner container to a SwipeTouchListener built
 * with this layout. onScroll compares the vertical distance between the gesture's first and
 * current events with SWIPE_THRESHOLD. A qualifying swipe notifies the ScrollListener at most once
 * per 2000 ms, and in close mode it reports a cancel event first. The threshold is computed once,
 * when the class loads, from remote swipe config.
 */
package com.telrono.overseas.advlib.__remote__.business.splash;

import splashcallbacks.SwipeTouchListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SwipeEntity;

import java.util.Map;

public class SwipeGuideLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    public static final String TAG = "SplashSwipeLayout";
    public static final int LAYOUT_HEIGHT = 400;
    /**
     * Minimum vertical swipe in pixels, fixed at class load, so later config changes do not affect
     * it.
     */
    public static final int SWIPE_THRESHOLD;

    public final boolean showCloseHint;
    public final String slotId;

    public GestureDetector gestureDetector;
    public ScrollListener scrollListener;
    /**
     * Time of the last accepted swipe in ms. It starts at 0, so the first qualifying swipe always
     * clears the 2000 ms gap.
     */
    public long lastScrollTime;

    static {
        int distance = 150;
        // MtlConfigManager is tried first and BiddingConfigManager is the fallback. A missing
        // config or a distanceY of 0 or less keeps 150 dp; a distanceY of 200 gives dp2px(200)
        // instead.
        SwipeEntity swipeConfig = MtlConfigManager.getInstance().getSwipeConfig();
        if (swipeConfig == null) {
            swipeConfig = BiddingConfigManager.getInstance().getSwipeEntity();
        }
        if (swipeConfig != null && swipeConfig.distanceY > 0) {
            distance = swipeConfig.distanceY;
        }
        SWIPE_THRESHOLD = DisplayUtils.dp2px(distance);
    }

    public SwipeGuideLayout(Context context, String slotId,boolean showCloseHint) {
        super(context);
        this.showCloseHint = showCloseHint;
        this.slotId = slotId;
        buildLayout(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only vertical distance from the gesture's start counts, so horizontal movement is
        // ignored. For example, a start at y=900 and a current y=400 give 500 px, which fires if
        // that exceeds SWIPE_THRESHOLD and 2 s have passed.
        float swipeDistance = Math.abs(e1.getY() - e2.getY());
        if (scrollListener != null) {
            if (swipeDistance > SWIPE_THRESHOLD) {
                // Every later scroll event in the same drag also exceeds the threshold, and this
                // gap keeps them to a single callback.
                if (System.currentTimeMillis() - lastScrollTime > 2000) {
                    lastScrollTime = System.currentTimeMillis();
                    if (showCloseHint) {
                        reportCancel();
                    }
                    scrollListener.onScroll(swipeDistance);
                    return true;
                }
            }
        }
        // Returned when there is no listener, when the drag is too short, or when it falls inside
        // the 2 s window.
        return false;
    }

    /**
     * No other gesture is consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) { return false; }
    @Override
    public void onShowPress(MotionEvent e) {}
    @Override
    public boolean onSingleTapUp(MotionEvent e) { return false; }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }
    @Override
    public void onLongPress(MotionEvent e) {}
    public void buildLayout(Context context) {
        gestureDetector = new GestureDetector(context, this);
        FrameLayout container = new FrameLayout(context);
        ExImageView guideImage = new ExImageView(context);
        String gifUrl = "https://cdn.adsdk.example/nsdk/res/imgstatic/splash_swipe.gif";
        // Close mode adds a pill-shaped hint at the top centre and switches the guide image URL.
        if (showCloseHint) {
            TextView closeHint = new TextView(context);
            closeHint.setText("关闭摇一摇广告");
            closeHint.setTextColor(Color.WHITE);
            closeHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            closeHint.setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(5.0F));
            // A 1000 dp radius rounds the hint's ends fully at any text size.
            Drawable hintBackground = Background.build()
                    .radius(DisplayUtils.dp2px(context, 1000.0F))
                    .color(Color.parseColor("#33000000"))
                    .createBackground();
            closeHint.setBackground(hintBackground);
            hintParams.leftMargin = DisplayUtils.dp2px(10.0F);
            hintParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            container.addView(closeHint, hintParams);
            gifUrl = "https://cdn.adsdk.example/nsdk/res/imgstatic/splash_swipe_close.gif";
        }
        ImageLoaderApi.builder().url(gifUrl)
                .into(guideImage);
        // The guide image is 300 dp tall inside a 400 dp container centred in this layout.
        int height = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 300.0F);
        container.addView(guideImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
        ));
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(AppContextUtils.getAppContext(), (float) LAYOUT_HEIGHT)
        );
        containerParams.gravity = Gravity.CENTER;
        this.addView(container, containerParams);
        container.setOnTouchListener(new SwipeTouchListener(this,0));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // These params fill the parent, and a parent that adds this view without its own params
        // will use them.
        setLayoutParams(layoutParams);
    }

    public void setListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Sends a "cancel" event under "splash" for this slot, with two AdRequestStats tags as extras.
     */
    public void reportCancel() {
        Map<String, String> extras = new CollectionBuilders.MapBuilder<String, String>().
                append("op1", "cancel").
                append("opt_aaid", com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats.sdkTag).
                append("opt_tuid", com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats.pendingAdTag).
                getMap();
        SyvelixResult callbackAdBean = new SyvelixResult(slotId, 0);
        NetworkReporter.reportEvent(null, callbackAdBean, "splash", extras);
    }

    public interface ScrollListener {
        void onScroll(float scrollDistance);
    }
}
