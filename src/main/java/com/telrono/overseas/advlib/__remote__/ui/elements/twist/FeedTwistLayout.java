/*
 * Feed variant of the twist layout. setupViews builds a centered column with a 45-unit icon above
 * a hint label in a translucent rounded pill, and the sensor update hook arms a one-shot timer.
 * Once twisting is enabled and the inherited sensor is registered, the first update schedules
 * StopTwistTask eight seconds later. That task marks the layout triggered, hides it and runs the
 * detach callback. After that, updateSensorState no longer passes updates to the parent, and every
 * twist report is sent with the tag feed.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedTwistLayout extends TwistLayout2 {
    /**
     * Fixed at construction; when false, updateSensorState never schedules StopTwistTask.
     */
    public final boolean twistEnabled;
    /**
     * Guards the timer so only the first qualifying update posts StopTwistTask; later calls see
     * true and skip it.
     */
    public final AtomicBoolean taskStarted = new AtomicBoolean(false);
    /**
     * Set only by setupViews, so it stays null until the views are built.
     */
    public TextView tipsView;

    public FeedTwistLayout(Context origin, Set<Integer> winchestLinks, String strand, String spar, boolean twistEnabled) {
        super(origin, winchestLinks, strand, spar);
        this.twistEnabled = twistEnabled;
    }

    @Override
    public void updateSensorState(boolean doReverse) {
        // Once StopTwistTask has set triggered, sensor updates stop reaching the parent.
        if (!this.triggered) {
            super.updateSensorState(doReverse);
        }
        if (twistEnabled && sensorRegistered && !taskStarted.get()) {
            taskStarted.set(true);
            AdxLogger.info("TwistLayoutTask", "开启视频信息流摇一摇任务");
            // 8秒后停止摇一摇并隐藏
            postDelayed(new StopTwistTask(), 8_000);
        }
    }


    /**
     * The null check covers calls made before setupViews has created the label.
     */
    public void setTipsVisible(int visibility) {
        if (tipsView != null) tipsView.setVisibility(visibility);
    }

    @Override
    public void reportTwistEvent(float sensor, float firstAccelerationData, float secondAccelerationData, int twistThreshold, String tag) {
        // The caller's tag is replaced, so every report from this layout carries feed.
        super.reportTwistEvent(sensor, firstAccelerationData, secondAccelerationData, twistThreshold, "feed");
    }

    @Override
    public void setupViews(Context context) {
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.setOrientation(LinearLayout.VERTICAL);
        // Stored in the inherited iconView field rather than in a local, unlike the other twist
        // layout.
        iconView = new ExImageView(context);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/feed_twist_icon.png")
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into((ImageView) iconView);

        int size = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 45);
        frame.addView(iconView, new LinearLayout.LayoutParams(size, size));
        tipsView = new TextView(context);
        tipsView.setText("摇动手机，查看更多");
        tipsView.setTextColor(Color.parseColor("#FFFFFF"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 16);
        tipsView.setPadding(
                DisplayUtils.dp2px(AppContextUtils.getAppContext(), 10),
                DisplayUtils.dp2px(AppContextUtils.getAppContext(), 3),
                DisplayUtils.dp2px(AppContextUtils.getAppContext(), 10),
                DisplayUtils.dp2px(AppContextUtils.getAppContext(), 3)
        );
        GradientDrawable createBackground = Background.build()
                .radius(DisplayUtils.dp2px(AppContextUtils.getAppContext(), 10))
                .color(Color.parseColor("#33000000")) // 添加半透明黑色背景
                .createBackground();

        // 设置背景给 TextView
        ViewCompat.setBackground(tipsView, createBackground);
        frame.addView(tipsView, textParams);
        // -2 is WRAP_CONTENT for both sides, so the column takes its content size and is centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        addView(frame, params);
    }


    public final class StopTwistTask implements Runnable {
        @Override
        public void run() {
            AdxLogger.info("TwistLayoutTask", "视频信息流摇一摇停止");
            // Set before hiding, so a later updateSensorState call skips the parent even if hiding
            // throws.
            triggered = true;
            // Any Throwable from hiding or from the detach callback is swallowed, so the task
            // finishes quietly.
            try {
                setVisibility(View.GONE);
                onDetachedFromWindow();
            } catch (Throwable ignore) {
            }
        }
    }
}
