/*
 * Wraps a banner view in a frame that schedules a delayed refresh task on a background handler.
 * The task is scheduled only while the frame has window focus, sits at a valid position off the
 * 0,0 corner and shows at least half its height. Each focus change re-evaluates these conditions
 * and starts or cancels the timer, and detaching or the window turning not visible cancels it.
 * Visibility changes are posted to this view's message queue as a task rather than handled inline.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner;

import tasks.VisibilityTask;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.D_2;

import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.core.AdRequestParam;

public class RefreshBannerLayout  extends FrameLayout {
    public final AdRequestParam adRequestParam;
    public final int refreshIntervalSec;
    protected Rect globalRect=new Rect();

    public RefreshBannerLayout(@NonNull Context context, AdRequestParam adRequestParam, View view) {
        super(context);
        this.adRequestParam = adRequestParam;
        int bannerRefreshTime = MtlConfigManager.getInstance().getBannerRefreshTime();
        // A configured refresh time of zero or less falls back to 30 seconds, so a value of 0
        // gives a 30000 ms delay in startRefreshMonitor.
        refreshIntervalSec = bannerRefreshTime > 0 ? bannerRefreshTime : 30;
        this.addView(view);
    }

    @Override
    public void addView(View child) {
        // Both the child and this frame wrap their content, so the frame sizes to the banner, and
        // any layout params a caller set on the frame are replaced.
        super.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefreshMonitor();

    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.post(new VisibilityTask(3, this, visibility == VISIBLE));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateRefreshMonitor(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            stopRefreshMonitor();
        }
    }

    public void updateRefreshMonitor(boolean hasWindowFocus) {

        this.getGlobalVisibleRect(this.globalRect);
        boolean validate = PositionMapUtils.isPositionValid(this);
        // A global rect whose left and top are both 0 is taken as not yet placed on screen, so the
        // timer is stopped.
        if (hasWindowFocus && validate && !(this.globalRect.left == 0 && this.globalRect.top == 0)) {
            if (this.isFullyVisible()) {
                startRefreshMonitor();
                return;
            }
        }
        stopRefreshMonitor();
    }

    public void startRefreshMonitor() {
        AdxLogger.info("ADBannerRefreshMonitorV", "\u6ce8\u518c\u76d1\u542c");
        Handler handler = ThreadHelper.getBackgroundHandler();
        // Removing the task first keeps at most one refresh pending, so repeated focus gains
        // restart the countdown instead of stacking tasks.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, refreshIntervalSec * 1000L);
    }

    public void stopRefreshMonitor() {

        AdxLogger.info("ADBannerRefreshMonitorV", "\u79fb\u9664\u76d1\u542c");
        ThreadHelper.getBackgroundHandler().removeCallbacks(refreshTask);
    }

    public final D_2 refreshTask = new D_2(this, 8);

    // true when at least half of the banner's height is visible
    public boolean isFullyVisible()
    {
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        // For a view 100 px tall, a local visible rect from top 0 to bottom 50 passes, while 0 to
        // 49 does not.
        return rect.bottom >= 0 && rect.top >= 0 && (rect.bottom - rect.top) >= this.getHeight() * 0.5;
    }

}
