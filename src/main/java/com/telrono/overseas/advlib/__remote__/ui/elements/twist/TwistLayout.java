package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.util.Set;

/**
 * Detects a "twist the phone" gesture on a splash view and reports completion through the parent's
 * onTwistComplete. Accelerometer readings are compared against a periodically refreshed sample,
 * using thresholds picked by the configured sensitivity types. Every sensor event also feeds a
 * TwistSensorFusion, whose listener writes the current azimuth in degrees into twistSpeed.
 * Completion needs three things at once: a threshold was crossed, the fused angle is positive, and
 * movement has lasted longer than holdDuration since it first left the baseline. registerSensor
 * resets this state and starts the fusion, unregisterSensor stops it, and twistIndicator (created
 * in setupViews) must exist before either runs.
 */
public class TwistLayout extends TwistLayout2 {
    public static final String TWIST_LAYOUT_TAG = "TwistLayout2";
    public TwistView twistIndicator;
    public final TwistSensorFusion sensorFusion;
    /**
     * Wall-clock millis of the first accelerometer reading that moved more than 0.5 on any axis
     * from the baseline; 0 means no such movement since the last registerSensor.
     */
    public long moveStartTime = 0;
    /**
     * Milliseconds the movement must last before holdReached is set; while 0 the hold check stays
     * off, until a sensitivity branch assigns a value.
     */
    public int holdDuration = 0;
    /**
     * Reference sample for the per-mode change comparisons, refreshed at most once per frequency
     * window in onSensorChanged.
     */
    public float lastX2;
    public float lastY2;
    public float lastZ2;
    public long lastSampleTime2;
    /**
     * Set by registerSensor so that the next accelerometer reading becomes the baseline.
     */
    public boolean firstSample2;
    public boolean triggered2;
    /**
     * Holds the azimuth in degrees last reported by sensorFusion, not a speed; only positive
     * values arrive, because the fusion drops the rest.
     */
    public float twistSpeed;
    public boolean holdReached;
    /**
     * Baseline from the first accelerometer sample after registration, used only to detect when
     * movement starts.
     */
    public float baseX;
    public float baseY;
    public float baseZ;

    public TwistLayout(Context context, Set<Integer> precisions, boolean interactionRequired, boolean timeBased, String splashType, String targetUrl) {
        super(context, precisions, interactionRequired, timeBased, splashType, targetUrl);
        isVerified = true;
        sensorFusion = new TwistSensorFusion();
        // The fusion passes 0 for the first two arguments, so only the third (the azimuth in
        // degrees) is kept.
        sensorFusion.setOrientationListener((x, y, angle) -> twistSpeed = (float) angle);
    }

    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        // 监听开关关闭 || 未激活时，则不让进行动作操作
        if (!sensorRegistered || !shakeArmed || triggered) {
            // Any one of these parent flags stops processing: listener not registered, not armed,
            // or already triggered.
            return;
        }

        // 如果没有激活，则返回
        if (ACTIVE_TIMESTAMPS.size() == 0 || ACTIVE_TIMESTAMPS.last() != startTime) {
            // Only the most recent activation may react: a layout whose startTime is no longer the
            // last entry of ACTIVE_TIMESTAMPS ignores events.
            return;
        }

        // 传感器为空时则直接返回
        TwistSensorFusion twistor = sensorFusion;
        if (twistor == null) {
            return;
        }
        // 翻转图标不展示，则不监听动作
        if (!TwistLayout.this.isHalfScreenVisible()) {
            return;
        }
        // Only accelerometer readings drive the threshold logic; gyroscope and magnetic events
        // skip straight to the fusion step below.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // Step 1: Capture baseline reference
            if (firstSample2) {
                baseX = x;
                baseY = y;
                baseZ = z;
                firstSample2 = false;
            }
            // The 0.5 tolerance is in the accelerometer's m/s² units. For example, a baseline x of
            // 0.2 and a reading of 0.8 starts the clock, and moveStartTime then stays fixed until
            // the next registerSensor.
            if (moveStartTime==0&& (Math.abs(x - baseX) > 0.5||Math.abs(y - baseY) > 0.5||Math.abs(z - baseZ) > 0.5)){
                moveStartTime  = System.currentTimeMillis();
                AdxLogger.info("TwistLayoutTask", "触发开始移动 time=%s", moveStartTime);
            }

            // The reference is replaced when the configured window has passed, and before the
            // comparisons below, so those comparisons measure change against a sample at most one
            // window old.
            if (System.currentTimeMillis() - lastSampleTime2 >= config.getTimeByFreqGroup(sensitivityTypes)) { // 触发频率
                lastX2 = x;
                lastY2 = y;
                lastZ2 = z;
                lastSampleTime2 = System.currentTimeMillis();
            }

            //超敏感度
            if (canTrigger && sensitivityTypes.contains(4) && System.currentTimeMillis() >= enableTime) {
                // Type 4 tests absolute readings, not change: any axis at or beyond ±1.0 sets
                // triggered2.
                if (x >= 1.0F
                        || x <= -1.0F
                        || y >= 1.0F
                        || y <= -1.0F
                        || z >= 1.0F
                        || z <= -1.0F) {
                    triggered2 = true;
                    AdxLogger.info("TwistLayoutTask", "触发超敏加速度");
                }
                // Assigned on every type-4 reading, whether or not the threshold was met, so the
                // hold needs only just over 1 ms of movement.
                holdDuration = 1;
                twistIndicator.configure(1.0F, 4);
            } else if (canTrigger && sensitivityTypes.contains(3)) {
                // Types 3, 2 and 1 compare change since the reference sample. One axis reaching
                // its configured offset is enough, and only then is that mode's duration assigned.
                if (Math.abs(x - lastX2) >= config.getHighOffsetX() ||
                        Math.abs(y - lastY2) >= config.getHighOffsetY() ||
                        Math.abs(z - lastZ2) >= config.getHighOffsetZ()) {
                    triggered2 = true;
                    holdDuration = config.getHighDuration();
                    AdxLogger.info("TwistLayoutTask", "触发高敏加速度" + " x - lastX:" + Math.abs(x - lastX2) + "   y - lastY:" + Math.abs(y - lastY2) + "   z - lastZ:" + Math.abs(z - lastZ2));
                }
                // The indicator is reconfigured on every reading with the mode's trigger angle and
                // mode number, which later comes back through getmFeatureType.
                twistIndicator.configure((float) config.getHighTriggerAngle(), 3);
            } else if (sensitivityTypes.contains(2)) { // Middle precision
                if (Math.abs(x - lastX2) >= config.getMiddleOffsetX() ||
                        Math.abs(y - lastY2) >= config.getMiddleOffsetY() ||
                        Math.abs(z - lastZ2) >= config.getMiddleOffsetZ()) {
                    triggered2 = true;
                    holdDuration = config.getMiddleDuration();
                    AdxLogger.info("TwistLayoutTask", "触发中敏加速度" + " x - lastX:" + Math.abs(x - lastX2) + "   y - lastY:" + Math.abs(y - lastY2) + "   z - lastZ:" + Math.abs(z - lastZ2));
                }
                twistIndicator.configure((float) config.getMiddleTriggerAngle(), 2);
            } else if (sensitivityTypes.contains(1)) { // Low precision
                if (Math.abs(x - lastX2) >= config.getLowOffsetX() ||
                        Math.abs(y - lastY2) >= config.getLowOffsetY() ||
                        Math.abs(z - lastZ2) >= config.getLowOffsetZ()) {
                    triggered2 = true;
                    holdDuration = config.getLowDuration();
                    AdxLogger.info("TwistLayoutTask", "触发低敏加速度" + " x - lastX:" + Math.abs(x - lastX2) + "   y - lastY:" + Math.abs(y - lastY2) + "   z - lastZ:" + Math.abs(z - lastZ2));
                }
                twistIndicator.configure((float) config.getLowTriggerAngle(), 1);
            } else {
                if (Math.abs(x - lastX2) >= config.getHeGuiOffsetX() ||
                        Math.abs(y - lastY2) >= config.getHeGuiOffsetY() ||
                        Math.abs(z - lastZ2) >= config.getHeGuiOffsetZ()) {
                    triggered2 = true;
                    holdDuration = config.getHeGuiDuration();
                    AdxLogger.info("TwistLayoutTask", "触发合规敏度加速度");
                }
                // The fallback mode uses a fixed angle of 40 and feature type 5 rather than
                // configured values.
                twistIndicator.configure(40f, 5);
            }
        }

        // 移动陀螺仪数据
        sensorFusion.onSensorEvent(sensorEvent);
        // Once true, holdReached stays true until registerSensor. For example, with holdDuration
        // 300 and movement starting at T, the first event after T+300 ms sets it.
        if (!holdReached && moveStartTime > 0 && holdDuration > 0) {
            if ((System.currentTimeMillis() - moveStartTime) > holdDuration) {
                AdxLogger.info("TwistLayoutTask", "达到满足的时长 满足持续时长=%s,达到持续时长=%s", System.currentTimeMillis() - moveStartTime, holdDuration);
                holdReached = true;
            }
        }
        // 扭转成功判定
        if (triggered2 && twistSpeed > 0 && holdReached) {
            // The fused angle goes in as the y argument, and the feature type is the mode last
            // given to the indicator.
            onTwistComplete(0, twistSpeed, 0, twistIndicator.getmFeatureType());
        }
    }


    @Override
    public void updateSensorState(boolean restartRequired) {
        // Registration also needs PositionMapUtils to report the view as attached; every other
        // combination unregisters.
        boolean active = PositionMapUtils.isAttached(this);

        if (restartRequired && active) {
            registerSensor();
            AdxLogger.info("TwistLayoutTask", "注册监听");
        } else {
            unregisterSensor();
            AdxLogger.info("TwistLayoutTask", "移除监听");
        }
    }

    @Override
    public void registerSensor() {
        super.registerSensor();
        //复位
        moveStartTime=0;
        // These resets, run after the parent registers, start a new session from a fresh baseline
        // with zero hold and zero angle, so values from an earlier session cannot complete a
        // twist.
        firstSample2 = true;
        holdDuration = 0;
        triggered2 = false;
        twistSpeed = 0f;
        holdReached = false;
        twistIndicator.reset();
        // Restarts the fusion from an identity rotation and launches its timer and reporting loop.
        sensorFusion.start();
    }

    @Override
    public void unregisterSensor() {
        super.unregisterSensor();
        // Stopping the fusion sets its stopped flag, which ends both its timer task and its
        // reposting runnable.
        twistIndicator.finish();
        sensorFusion.stop();
    }


    /**
     * 监听扭转成功
     */
    @Override
    public void setTwistListener(TwistCallback listener) {
        super.setTwistListener(listener);
        // The indicator reports progress through a TwistProgressListener bound to this layout.
        twistIndicator.setmCallBack(new TwistProgressListener(this));
    }

    @Override
    public void setupViews(Context context) {
        FrameLayout twistFrameLayout = new FrameLayout(context);
        LinearLayout rootLinearLayout = new LinearLayout(context);
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setGravity(Gravity.CENTER);

        // Resulting layout: a 95dp rounded box holding, from top to bottom, the 75x25dp indicator,
        // the 36x56dp icon pulled up 15dp by a negative margin so it overlaps the indicator, and a
        // 10sp white hint.
        int twistWidth = DisplayUtils.dpToPx(75f);
        int twistHeight = DisplayUtils.dpToPx(25f);
        twistIndicator = new TwistView(context, twistWidth, twistHeight);
        LinearLayout.LayoutParams indicateParams = new LinearLayout.LayoutParams(twistWidth, twistHeight);
        rootLinearLayout.addView(twistIndicator, indicateParams);

        iconView = new TwistIconView(context);
        int iconWidth = DisplayUtils.dpToPx(context, 36f);
        int iconHeight = DisplayUtils.dpToPx(context, 56f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.topMargin = -DisplayUtils.dpToPx(15);
        rootLinearLayout.addView(iconView, iconParams);

        TextView hintTextView = new TextView(context);
        hintTextView.setText("扭转手机");
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hintTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DisplayUtils.dpToPx(5f);
        rootLinearLayout.addView(hintTextView, textParams);

        // A 60dp radius on a 95dp box rounds it into a full circle; #33000000 is black at about
        // 20% opacity.
        ViewCompat.setBackground(rootLinearLayout, Background.build()
                .radius(DisplayUtils.dpToPx(60)).color(Color.parseColor("#33000000")).createBackground());

        FrameLayout.LayoutParams rootLinearLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(95f), DisplayUtils.dpToPx(95f));
        rootLinearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        twistFrameLayout.addView(rootLinearLayout, rootLinearLayoutParams);
        addView(twistFrameLayout);
    }

    /**
     * Params for a frame parent: centred at the bottom, 60dp above the edge, or in the middle when
     * atBottom is false.
     */
    public FrameLayout.LayoutParams createLayoutParams(Context context, boolean atBottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (atBottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = DisplayUtils.dpToPx(context, 60f);
        } else {
            params.gravity = Gravity.CENTER;
        }
        return params;
    }

    @Override
    public void registerSensorListener(int type, int accuracy) {
        // The requested type and accuracy are ignored. The fusion needs all three sensors:
        // accelerometer and magnetic field to seed the orientation, and gyroscope to integrate it.
        super.registerSensorListener(Sensor.TYPE_ACCELEROMETER, 0);
        super.registerSensorListener(Sensor.TYPE_GYROSCOPE, 0);
        super.registerSensorListener(Sensor.TYPE_MAGNETIC_FIELD, 0);
    }

    @Override
    public void reportTwistEvent(float x, float y, float z, int featureType, String eventName) {
        // Every twist event from this layout is reported under the fixed name splash_twist2,
        // whatever name the caller passed.
        super.reportTwistEvent(x, y, z, featureType, "splash_twist2");
    }

}
