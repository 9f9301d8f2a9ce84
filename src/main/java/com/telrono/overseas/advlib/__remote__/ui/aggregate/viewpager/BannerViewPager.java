package com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.D_2;

/**
 * A banner carousel: a ViewPager that moves on to the next page every intervalMs while attached,
 * wrapping from the last page to the first. A finger on it holds the rolling (scrollMode 1) until
 * it lifts. scrollMode: 0 rolling, 1 held, 2 stopped.
 */
public class BannerViewPager extends FrameLayout {
    public final ViewPager viewPager;
    public PagerAdapter adapter;
    public int currentIndex;
    public int intervalMs = 5000;
    public int lastSwitchTime;
    public int scrollMode = 0;
    public boolean autoRolling = true;
    /** One tick of the rolling; it posts itself again. */
    public final Runnable autoScrollTask = new D_2(this, 16);

    public BannerViewPager(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                lastSwitchTime = (int) System.currentTimeMillis();
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public void setAutoRolling(boolean autoRolling) {
        this.autoRolling = autoRolling;
        scrollMode = autoRolling ? 0 : 2;
        removeCallbacks(autoScrollTask);
        if (autoRolling && isAttachedToWindow()) {
            postDelayed(autoScrollTask, intervalMs);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoScrollTask);
        if (autoRolling && adapter != null && adapter.getCount() > 1) {
            postDelayed(autoScrollTask, intervalMs);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && scrollMode == 0) {
            scrollMode = 1;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollMode == 1) {
            scrollMode = 0;
            lastSwitchTime = (int) System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(event);
    }
}
