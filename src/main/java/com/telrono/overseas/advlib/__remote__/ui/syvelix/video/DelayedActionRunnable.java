package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;

/**
 * 由 Handler 延迟执行的一些操作
 */
public final class DelayedActionRunnable implements Runnable { public final int actionId;
    public final SyvelixVideoLayout owner;
    public DelayedActionRunnable(SyvelixVideoLayout owner, int actionId) { this.actionId = actionId; this.owner = owner; }
    /**
     * actionId picks the work. 0 shows the error view, creating it once and reusing it afterwards.
     * 1 drives the open-app countdown. Any other value advances progress. In case 1, 0 marks
     * auto_click as 2 and opens the deep link, -1 only resets the button, and anything else
     * decrements and requeues after 1000 ms. Pending copies are removed first so only one tick is
     * queued. Starting at 3 gives three ticks, and the auto click comes after about three seconds.
     */
    @Override
    public final void run() { switch (actionId) { case 0:
            // 停止播放并显示加载错误视图
            { SyvelixVideoLayout self = owner; if (self.playerDeck != null) self.playerDeck.stop(); if (self.bottomLayout != null) { self.bottomLayout.setVisibility(View.VISIBLE); } else { self.bottomLayout = SyvelixVideoBoards.createErrorView(self.hostContext, new BackClickListener(self)); self.bottomLayout.setVisibility(View.VISIBLE); self.addView(self.bottomLayout); } SyvelixVideoReporter.reportEvent(self.hostContext, self.ad, "SHOW_LOADING_ERROR"); self.hideLoading(); } break; case 1:
            // 每秒倒计时一次，归零后自动点击
            { SyvelixVideoLayout self = owner; try { int value = self.openAppCountdown; if (value == 0) { self.updateConvertButton(0); if (self.ad.getNativeMaterial() != null) { self.ad.getNativeMaterial().auto_click = 2; } self.ad.autoDpLinkClick(ActivityTracker.getInstance().getTopActivity()); if (self.requestId != 0) EventBus.getInstance().post(new Message2(31, Integer.valueOf(self.requestId))); } else if (value == -1) { self.updateConvertButton(0); } else { self.updateConvertButton(2); self.openAppCountdown -= 1; SyvelixVideoLayout.MAIN_HANDLER.removeCallbacks(self.bufferRunnable); SyvelixVideoLayout.MAIN_HANDLER.postDelayed(self.bufferRunnable, 1000L); } } catch (Exception e) { e.printStackTrace(); } } break; default: { SyvelixVideoLayout self = owner; self.tickCountdown(); } break; } }
}
