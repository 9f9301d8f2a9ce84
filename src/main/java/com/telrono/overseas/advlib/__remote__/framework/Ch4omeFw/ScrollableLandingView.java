/*
 * A VideoLandingView variant in which the web container is dragged up over the video instead of
 * sitting inside a scroll view. attachToGroup creates a DragHelper that uses DragHelperCallback.
 * onInterceptTouchEvent and onTouchEvent feed touches to it, and computeScroll advances its
 * settling. The navigation bar fades in as the container rises. attachToGroup must run before
 * touches arrive, because it is what creates gestureHelper.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;

import draghelper.DragHelper;

public class ScrollableLandingView extends VideoLandingView {
    /**
     * Host height at the web container's last layout change, kept by KeyboardLayoutListener; 0
     * means nothing has been recorded yet.
     */
    public int lastHeight;
    /**
     * Makes onLayout set the container height on the first layout pass only.
     */
    public boolean layoutAdjusted;
    public DragHelper gestureHelper;

    public ScrollableLandingView(Context c, AdsObject ad) {
        super(c, ad);
    }

    @Override
    public void computeScroll() {
        if ((gestureHelper != null) && (gestureHelper.continueSettling())) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the container is pinned under the bar and the page is scrolled down, move events go
        // to the web view so the page can scroll back up.
        if ((event.getAction() == MotionEvent.ACTION_MOVE) && (webContainer.getTop() == navigationBar.getBottom())) {
            if (((View) webView).getScrollY() > 0) {
                return false;
            }
        }
        boolean shouldIntercept = false;
        if (gestureHelper != null) {
            shouldIntercept = gestureHelper.shouldInterceptTouchEvent(event);
        }
        if (shouldIntercept) {
            // Once a drag is taken over, the visible video controls are hidden.
            if (mediaController != null && mediaController.isShowing()) {
                mediaController.hide();
            }
        }
        return shouldIntercept;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutAdjusted) {
            int contentHeight = getMeasuredHeight();
            // The container height is this view's height minus 50 dp, which is the height
            // attachToGroup gives the navigation bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight - DisplayUtils.dp2px(getContext(), 50));
            webContainer.setLayoutParams(params);
            layoutAdjusted = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float navBottom;
        float totalRange = 0.0F;
        float draggedDistance = webContainer.getTop() - navigationBar.getBottom();
        if (videoPlayer != null) {
            // The fade range is the video height minus the bar height, plus a visible footer. For
            // example, a bar 150 px high with its bottom at 150 and a 600 px video give a range of
            // 450. A container top of 375 gives a distance of 225, a progress of 0.5 and an alpha
            // of 0.5.
            navBottom = videoPlayer.getMeasuredHeight() - navigationBar.getMeasuredHeight();
            if ((footerView != null) && (footerView.getVisibility() == VISIBLE)) {
                navBottom += footerView.getMeasuredHeight();
            }
            totalRange = navBottom;
        }
        if ((draggedDistance >= 0.0F) && (totalRange > 0.0F)) {
            float progress = draggedDistance / totalRange;
            navigationBar.setAlpha(1.0F - progress);
        }
        // Any throwable from the helper, including one thrown while gestureHelper is still unset,
        // is printed, and the event is still reported as consumed.
        try {
            gestureHelper.processTouchEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public void attachToGroup(ViewGroup viewGroup, int resid) {
        DragHelperCallback cb = new DragHelperCallback(this);
        DragHelper helper = new DragHelper(getContext(), this, cb);
        // Multiplying by 1.0 leaves the helper's touch slop unchanged.
        helper.touchSlop = (int) (1.0F * helper.touchSlop);
        gestureHelper = helper;
        RelativeLayout.LayoutParams mpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Unlike the parent class, this adds the view straight to the group, with no
        // NestedScrollView, and places it above the view whose id is resid.
        mpParams.addRule(RelativeLayout.ABOVE, resid);
        viewGroup.addView(this, mpParams);

        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLayoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 10);
        backLayoutParams.topMargin = DisplayUtils.dp2px(getContext(), 10);
        ImageView backIcon = new ImageView(getContext());
        backIcon.setOnClickListener(new NaviClickListener(this, 2));
        ImageLoaderApi.builder().url("https://cdn.sdkhost.example/nsdk/res/imgstatic/icon_web_pinjie_back.png").into(backIcon);

        viewGroup.addView(backIcon, backLayoutParams);
        RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getContext(), 50));
        viewGroup.addView(navigationBar, navParams);

        // The layout listener holds the container in place across size changes of the host.
        webContainer.addOnLayoutChangeListener(new KeyboardLayoutListener(this));
    }
}
