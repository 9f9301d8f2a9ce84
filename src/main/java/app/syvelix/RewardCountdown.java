package app.syvelix;

import android.os.CountDownTimer;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixVideoController;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.VideoCountDownView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * Ticks once per second and mirrors the seconds left both into the view and into the controller's
 * countTime in milliseconds.
 */
public final class RewardCountdown extends CountDownTimer {
    public final SyvelixVideoController ad;
    public final VideoCountDownView videoView;
    public int remainSeconds;

    public RewardCountdown(SyvelixVideoController controller, long millis, VideoCountDownView view) {
        super(millis, 1000L);
        this.ad = controller;
        this.videoView = view;
        // The start value comes from the controller's countTime, not from millis; e.g. 15000 gives
        // 15.
        this.remainSeconds = controller.countTime / 1000;
    }

    @Override
    public final void onFinish() {
        SyvelixVideoController state = this.ad;
        state.countTime = 0;
        this.videoView.setCountTime(0);
        if (state.callback != null) {
            AdxLogger.logAll("激励信息流落地页计时结束");
            state.callback.onAdShow();
        }
        cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.videoView.setCountTime(this.remainSeconds);
        // Shows the current value and then stores one second less, e.g. it shows 15 and stores
        // 14000, so a restart resumes from there.
        int remaining = --this.remainSeconds * 1000;
        this.ad.countTime = remaining;
    }
}
