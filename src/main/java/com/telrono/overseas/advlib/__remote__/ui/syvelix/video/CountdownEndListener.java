package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;

import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;

/**
 * 倒计时结束监听
 */
public final class CountdownEndListener implements CommonCountdownView.CountdownListener { public final SyvelixVideoLayout owner;
    public CountdownEndListener(SyvelixVideoLayout owner) { this.owner = owner; }
    /**
     * Closes the host activity when the countdown ends, if there is one. Reaching the time limit
     * does nothing here.
     */
    @Override public final void onEnd() { Activity activity = SyvelixVideoLayout.getHostActivity(owner); if (activity != null) activity.finish(); }
    @Override public final void onTimeOver() { }
}
