package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class CountdownHelper2 extends CountdownHelper implements CountdownHelper.TickListener {
    public CountdownListener listener3;

    public static final String EVENT_VIDEO_FINISH = "VIDEO_FINISH";
    public static final String EVENT_CLOSE_VIDEO = "CLOSE_VIDEO";
    public static final String EVENT_SKIP_VIDEO = "SKIP_VIDEO";
    public static final String EVENT_MAX_TIME_FINISH = "MAX_TIME_FINISH";


    public interface CountdownListener {
        void onFinish(int seconds, String event);
    }

    /**
     * @param videoView     视频视图
     */
    public CountdownHelper2(View videoView) {
        // Fixed 180-second countdown; the elapsed times reported below are derived from this same
        // number.
        super(180, videoView); // 默认180秒倒计时
        // This class does not implement CountdownListener, so this binds to the inherited
        // tick-listener setter and leaves listener3 null.
        setListener(this);
    }


    /**
     * 通知完成
     */
    public final void notifyFinish(int seconds, String event) {
        if (listener3 != null) {
            listener3.onFinish(seconds, event);
        }
        AdxLogger.debug("CountdownHelper", "onFinish -->> "+seconds+" ; "+event);
    }

    @Override
    public void onTick(int secondsLeft) {
        if (secondsLeft <= 0) {
            // Running out is reported as the full 180 seconds elapsed.
            notifyFinish(180,EVENT_MAX_TIME_FINISH);
        }
    }

    // 提供手动触发完成的方法
    public void finishWithReason(String event) {
        // Elapsed = 180 - remaining, e.g. 175 left gives 5. Notify before stopping, because
        // stopping clears listener3 and the callback would be lost.
        notifyFinish(180-remainingSeconds, event);
        stopCountdown();
    }

    @Override
    public void startCountdown() {
        super.startCountdown();
    }

    @Override
    public void stopCountdown() {
        super.stopCountdown();
        // After a stop, finish events are only logged until setListener is called again.
        listener3 = null;
    }

    public void setListener(CountdownListener listener) {
        this.listener3 = listener;
    }
}
