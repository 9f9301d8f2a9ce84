/*
 * Twist layout that changes only the look and the reporting of its parent. setupViews logs entry
 * and centers an 85-unit animated icon above a hint label in a warm color. Sensor handling is not
 * overridden and stays with the inherited TwistLayout2 code, while reportTwistEvent is emptied so
 * this layout sends no twist reports.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Set;

public class SyvelixTwistLayout extends TwistLayout2 {
    public SyvelixTwistLayout(Context context, Set<Integer> winchestLinks, String taskCode, String twoblocks) {
        super(context, winchestLinks, taskCode, twoblocks);
    }

    @Override
    public void setupViews(Context context) {
        AdxLogger.info("NewSyvelixVideoLayout", "进入新版激励视频摇一摇界面");
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.setOrientation(LinearLayout.VERTICAL);
        // Kept as a local, so the inherited iconView field is not set here, unlike in the feed
        // layout.
        ExImageView iconView = new ExImageView(context);
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/newincitevideo_twist.gif")
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(iconView);
        int size = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 85);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        frame.addView(iconView, iconParams);
        TextView textView = new TextView(context);
        textView.setText("摇动手机，查看更多");
        textView.setTextColor(Color.parseColor("#FCC989"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DisplayUtils.dp2px(AppContextUtils.getAppContext(), 12);
        frame.addView(textView, textParams);
        // -2 means WRAP_CONTENT, so the column is sized to its content and centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        addView(frame, params);
    }

    /**
     * Empty body with no super call, so whatever TwistLayout2 does to report is skipped for this
     * layout.
     */
    @Override
    public void reportTwistEvent(float sensor, float firstAccelerationData, float secondAccelerationData, int twistThreshold, String tag) {

    }
}
