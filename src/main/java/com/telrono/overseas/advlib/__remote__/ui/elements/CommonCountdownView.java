package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.core.AdRequestParam;

/**
 * The "N skip" countdown shown over splash, interstitial and reward pages. It ticks once a second
 * (CountdownTickRunnable) while attached. At zero it either finishes by itself (autoFinish) or
 * shows "skip" and tells the listener the time is over; a click then finishes it. A click while it
 * still counts goes to the conversion listener, if one is set.
 */
public class CommonCountdownView extends TextView {

    public interface CountdownListener {
        /** The countdown was finished: by itself or by a click on "skip". */
        void onEnd();

        /** The time ran out and the view now offers "skip". */
        void onTimeOver();
    }

    /** Timer states: 0 new, 1 counting, 2 finished, 3 stopped while detached, 4 resumed. */
    public static class TimerState {
        public int state;
    }

    public final TimerState timerState = new TimerState();
    public final CountdownTickRunnable tickRunnable = new CountdownTickRunnable(this);
    public Runnable pendingRunnable;
    public int remainingSeconds;
    public boolean showCountdown = true;
    public boolean hideCountdownText;
    public boolean autoFinish;
    public int slotStyle;
    public AdsObject adsObject;
    public AdRequestParam requestParam;
    public CountdownListener timeOverListener;
    public View.OnClickListener conversionClickListener;

    public CommonCountdownView(Context context) {
        super(context);
    }

    /**
     * A count of seconds below 0 takes the ad's own countdown time.
     */
    public static CommonCountdownView create(Context context, int seconds, boolean autoFinish, AdsObject adsObject,
            CountdownListener listener) {
        return create(context, seconds, 0, null, autoFinish, adsObject, listener);
    }

    public static CommonCountdownView create(Context context, int seconds, int slotStyle, AdRequestParam requestParam,
            boolean autoFinish, AdsObject adsObject, CountdownListener listener) {
        CommonCountdownView view = new CommonCountdownView(context);
        view.slotStyle = slotStyle;
        view.requestParam = requestParam;
        view.autoFinish = autoFinish;
        view.adsObject = adsObject;
        view.timeOverListener = listener;
        view.remainingSeconds = seconds >= 0 || adsObject == null ? Math.max(seconds, 0) : adsObject.getCountDownTime();
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(13);
        int padH = DisplayUtils.dpToPx(context, 10f);
        int padV = DisplayUtils.dpToPx(context, 4f);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(DisplayUtils.dpToPx(context, 14f));
        view.setBackground(background);
        view.setOnClickListener(new CountdownClickListener(view));
        return view;
    }

    /**
     * The countdown applies when the ad has a countdown time.
     */
    public static boolean isEnabled(AdsObject adsObject, AdRequestParam requestParam) {
        return adsObject != null && adsObject.getCountDownTime() > 0;
    }

    public static void handleClick(CommonCountdownView view, View clicked) {
        if (view.isCloseable()) {
            view.finishCountdown();
        } else if (view.conversionClickListener != null) {
            view.conversionClickListener.onClick(clicked);
        }
    }

    public boolean isCloseable() {
        return remainingSeconds <= 0;
    }

    public void setConversionClickListener(View.OnClickListener listener) {
        this.conversionClickListener = listener;
    }

    /**
     * Ticks on from the current second, unless the countdown has finished.
     */
    public void continueCountdown() {
        if (timerState.state == 2) {
            return;
        }
        if (timerState.state != 4) {
            timerState.state = 1;
        }
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    public void finishCountdown() {
        if (timerState.state == 2) {
            return;
        }
        timerState.state = 2;
        removeCallbacks(tickRunnable);
        if (timeOverListener != null) {
            timeOverListener.onEnd();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerState.state != 2 && pendingRunnable == null) {
            pendingRunnable = new DispatchRunnable(this, 0);
            post(pendingRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickRunnable);
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (timerState.state != 2 && timerState.state != 0) {
            timerState.state = 3;
        }
    }
}
