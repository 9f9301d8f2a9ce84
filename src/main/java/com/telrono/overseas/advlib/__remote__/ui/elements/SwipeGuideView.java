/*
 * Full-width overlay that shows a swipe prompt: an arc backdrop, a hand animation with hint text,
 * and optionally a shake icon. It reports a vertical drag past a configured distance to an
 * OnSwipeListener. dispatchTouchEvent hands every touch to a GestureDetector, and onScroll fires
 * the listener at most once every two seconds. onInterceptTouchEvent takes touches from children
 * unless they land in the backdrop below its arc. initViews must run before any touch arrives,
 * because it creates the detector and records the start time that reportSwipe measures from.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;
import com.telrono.overseas.advlib.trdparty.unionset.network.SwipeEntity;

import java.util.Map;

public class SwipeGuideView extends FrameLayout implements GestureDetector.OnGestureListener {
    public GestureDetector gestureDetector;
    public RectangleWithArcView swipeView;
    /**
     * Pixel distance computed once per process when the class loads.
     */
    public static final int minSwipeDistance;
    public OnSwipeListener listener;
    public long lastScrollTime;
    /**
     * Static, so all instances share it and each initViews call resets it; reportSwipe reads
     * whichever value was set last.
     */
    public static long startTime;
    public final boolean showShakeHint;

    static {
        // The remote config wins. The bidding config is used only when the remote one is null.
        SwipeEntity swipeConfig = MtlConfigManager.getInstance().getSwipeConfig();
        if (swipeConfig == null) {
            swipeConfig = BiddingConfigManager.getInstance().getSwipeEntity();
        }
        int distanceY = 50;
        // A distance of 0 or less is ignored. For example, -1 keeps the 50dp default, while 80
        // gives dpToPx(80).
        if (swipeConfig != null && swipeConfig.distanceY > 0) {
            distanceY = swipeConfig.distanceY;
        }
        minSwipeDistance = DisplayUtils.dpToPx(distanceY);
    }

    public SwipeGuideView(Context context, boolean useShakeHint) {
        super(context);
        this.showShakeHint = useShakeHint;
    }

    /**
     * Screen-coordinate hit test whose top edge is pushed down by arcHeight, so the band where the
     * curve is drawn counts as outside. A null view is never hit.
     */
    public static boolean isPointInView(View viewerInstance, int x, int y) {
        if (viewerInstance != null) {
            int[] location = new int[2];
            viewerInstance.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1] + RectangleWithArcView.arcHeight;
            int right = left + viewerInstance.getWidth();
            int bottom = location[1] + viewerInstance.getHeight();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, including events a child
        // consumes, so swipe detection does not depend on which view handles the touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true, claiming the gesture from children, for points outside the backdrop's hit
        // box. It also returns true for a null event, or before initViews while swipeView is null.
        boolean isPointInView = false;
        if (swipeView != null && event != null) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            isPointInView = isPointInView(swipeView, x, y);
            if (!isPointInView && swipeView != null) {
                isPointInView = isPointInView(swipeView, x, y);
            }
        }
        return !isPointInView;
    }

    public void initViews(Context context) {
        swipeView = new RectangleWithArcView(context);
        // The backdrop is full width, 167dp tall and pinned to the bottom, and every other element
        // sits within that height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(167));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(swipeView, layoutParams);

        LinearLayout shakeLayout = new LinearLayout(context);
        shakeLayout.setOrientation(LinearLayout.HORIZONTAL);
        shakeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        shakeLayout.setPadding(DisplayUtils.dpToPx(context, 38), DisplayUtils.dpToPx(context, 8),
                DisplayUtils.dpToPx(context, 18), DisplayUtils.dpToPx(context, 11));

        LinearLayout verLinearLayout = new LinearLayout(context);
        verLinearLayout.setOrientation(LinearLayout.VERTICAL);
        verLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ExTextView tv = new ExTextView(context);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        StringBuilder stringBuilder = new StringBuilder();
        // With the shake hint, the icon comes before the text, and the text gets a leading
        // connective word that links it to the shake action.
        if (showShakeHint) {
            ImageView shakeImg = new ImageView(context);
            LinearLayout.LayoutParams shakeImgLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            shakeImgLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 8);
            ImageLoaderApi.builder().url("https://cdn.media-host.example/nsdk/res/imgstatic/splash_yaoyiyao.png")
                    .scaleType(ImageView.ScaleType.CENTER).into(shakeImg);
            shakeLayout.addView(shakeImg, shakeImgLayoutParams);
            stringBuilder.append("或");
        }
        String stringBuilderTitle = stringBuilder.append("点击跳转详情页或第三方应用").toString();
        tv.setText(stringBuilderTitle);

        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        verLinearLayout.addView(tv);
        shakeLayout.addView(verLinearLayout);

        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The hint row sits 50dp above the bottom. The hand animation group below sits at 100dp,
        // so it appears above the hint.
        bottomParams.bottomMargin = DisplayUtils.dpToPx(50);

        addView(shakeLayout, bottomParams);

        LinearLayout topLinearLayout = new LinearLayout(context);
        topLinearLayout.setOrientation(LinearLayout.VERTICAL);
        topLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ExImageView handImg = new ExImageView(context);
        ImageLoaderApi.builder().url("https://cdn.media-host.example/nsdk/res/imgstatic/splash_optmize_scroll.gif")
                .into(handImg);
        topLinearLayout.addView(handImg, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(
                AppContextUtils.getAppContext(), 15), DisplayUtils.dpToPx(AppContextUtils.getAppContext(), 30)));
        TextView topTextView = new TextView(context);
        topTextView.setText("轻滑试试");
        topTextView.setTextColor(Color.WHITE);
        topLinearLayout.addView(topTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        topParams.bottomMargin = DisplayUtils.dpToPx(100);
        addView(topLinearLayout, topParams);
        gestureDetector = new GestureDetector(context, this);
        // Marks when these views were built. reportSwipe reports the time elapsed since then.
        startTime = System.currentTimeMillis();
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not stop detection, because dispatchTouchEvent feeds the
        // detector directly and ignores its result.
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
        // Distance is measured from the gesture's first down point, not per step, and either
        // direction counts. At density 3 the 50dp default is 150px, so a drag from y=900 to y=740
        // (160px) qualifies.
        float yDistance = Math.abs(e1.getY() - e2.getY());
        // A long drag produces many onScroll calls; the 2000ms gap limits it to one firing. The
        // first swipe always passes the gap check, because lastScrollTime starts at 0.
        if (listener != null && yDistance > minSwipeDistance && System.currentTimeMillis() - lastScrollTime > 2000L) {
            lastScrollTime = System.currentTimeMillis();
            listener.onScroll(yDistance);
            return true;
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

    public interface OnSwipeListener {
        void onScroll(float yD);
    }

    /**
     * Builds a click-event map holding the swipe distance, the elapsed milliseconds, the slot id,
     * the scroll type, two static request tags and several fixed strings. It sends the map through
     * NetworkReporter under the splash category, with a result built from cId.
     */
    public static void reportSwipe(String slotId, String cId, float yD, int scrollType) {
        // If initViews has never run, startTime is 0, so this becomes the current epoch time in
        // milliseconds.
        long adExtraSkip = System.currentTimeMillis() - startTime;
        Map<String, String> sdkEvent = new CollectionBuilders.MapBuilder<String, String>()
                .append("op1", "click_event")
                .append("y", String.valueOf(yD))
                .append("adslot_id", slotId)
                .append("is_yyy", "6")
                .append("full_click", "0")
                .append("duration", String.valueOf(adExtraSkip))
                .append("opt_aaid", AdRequestStats.sdkTag)
                .append("opt_tuid", AdRequestStats.pendingAdTag)
                .append("opt_new_swipe", String.valueOf(scrollType)).getMap();
        NetworkReporter.reportSdkEvent(null, new SyvelixResult(cId, 0), "splash", sdkEvent);
    }
}
