package app.syvelix;

import android.os.CountDownTimer;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixVideoController;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * Countdown that reports the landing page as shown when it ends.
 */
public final class FallbackCountdown extends CountDownTimer {
    public final int mode;
    public final Object target;

    /**
     * This constructor always sets mode 0, so the target is always treated as an
     * SyvelixVideoController.
     */
    public FallbackCountdown(SyvelixVideoController controller, long millis, int type) {
        super(millis, 1000L);
        this.mode = 0;
        this.target = controller;
    }

    private void resetTimer(long millis) {
    }

    private void pulse(long millis) {
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0: {
                // Reports onAdShow only when a callback exists, then stops the timer.
                SyvelixVideoController ad = (SyvelixVideoController) this.target;
                if (ad.callback != null) {
                    AdxLogger.logAll("激励信息流拉活或者异常落地页计时结束");
                    ad.callback.onAdShow();
                }
                cancel();
                return;
            }
            // Mode 1 (a CountdownDialog's timer) belonged to another library and is left out.
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            case 0:
            default:
        }
    }
}
