package com.telrono.overseas.advlib.trdparty.unionset.utils;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public class VideoStatusHelper extends CountdownHelper implements CountdownHelper.TickListener {
    protected static final String TAG2 = "VideoStatusHelper";
    public VideoStatusListener listener4;
    public final int duration;

    public static final String EVENT_VIDEO_FINISH = "VIDEO_FINISH";
    public static final String EVENT_CLOSE_VIDEO = "CLOSE_VIDEO";
    public static final String EVENT_SKIP_VIDEO = "SKIP_VIDEO";
    public static final String EVENT_MAX_TIME_FINISH = "MAX_TIME_FINISH";


    public interface VideoStatusListener {
        void onVideoCompleted(int seconds, String event);
        void onVideoPlayStart(int seconds);
        void onVideoProgress(int seconds);
    }

    /**
     * @param videoView     视频视图
     */
    public VideoStatusHelper(int maxtime, View videoView) {
        // maxtime is both the countdown length and the base for every elapsed value reported
        // below.
        super(maxtime, videoView); // 默认maxtime秒倒计时
        this.duration = maxtime;
        // This class does not implement VideoStatusListener, so this binds to the inherited
        // tick-listener setter and leaves listener4 null.
        setListener(this);
    }


    /**
     * 通知完成
     */
    public final void notifyFinish(int seconds, String event) {
        if (listener4 != null) {
            listener4.onVideoCompleted(seconds, event);
        }
        AdxLogger.debug(TAG2, "onFinish -->> "+seconds+" ; "+event);
    }

    @Override
    public void onTick(int secondsLeft) {
        if (this.listener4 != null) {
            // Elapsed seconds, e.g. duration 30 with 28 left gives 2.
            this.listener4.onVideoProgress(this.duration - secondsLeft); // 单位：s
        }
        AdxLogger.error(TAG2, "onTick time == " + secondsLeft + " ,onVideoPlayStart time = " + (this.duration-1) + " ,onVideoProgressTime = " + (this.duration-(secondsLeft+1)));
        // Completion reports the full duration. The return means the last tick never also counts
        // as play start.
        if (secondsLeft <= 0) {
            notifyFinish(this.duration,EVENT_MAX_TIME_FINISH);
            return;
        }
        // Play start is the first tick, one second in (duration 30, 29 left). With a duration of 1
        // that tick is 0, so play start never fires.
        if (secondsLeft == (this.duration - 1)) {
            AdxLogger.error(TAG2, "onTick onVideoPlayStart");
            if(this.listener4!=null) {
                listener4.onVideoPlayStart(0);
            }
        }
    }

    // 提供手动触发完成的方法
    public void finishWithReason(String event) {
        // Notify before stopping, because stopping clears listener4.
        notifyFinish(this.duration-remainingSeconds, event);
        stopCountdown();
    }

    @Override
    public void startCountdown() {
        super.startCountdown();
    }

    @Override
    public void stopCountdown() {
        super.stopCountdown();
        listener4 = null;
    }

    public void setListener(VideoStatusListener listener) {
        this.listener4 = listener;
    }
}
