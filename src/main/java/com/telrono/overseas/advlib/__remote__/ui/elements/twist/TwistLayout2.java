package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;

import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Base of the "shake / twist the phone" layouts. While attached and shown it listens to the
 * motion sensors; a movement past the threshold of the active sensitivity tier completes the
 * gesture once: it is reported and the listener told. Subclasses build the hint views
 * (setupViews) and may judge the motion their own way (onSensorChanged).
 * Sensitivity tiers (sensitivityTypes): 4 extreme, 3 high, 2 middle, 1 low, none of them the
 * compliant tier. Only the layout attached last listens (ACTIVE_TIMESTAMPS).
 */
public abstract class TwistLayout2 extends FrameLayout implements SensorEventListener {
    /** Start times of the attached layouts; the last one is the active layout. */
    public static final SortedSet<Long> ACTIVE_TIMESTAMPS = Collections.synchronizedSortedSet(new TreeSet<Long>());

    public TwistModel config;
    public final Set<Integer> sensitivityTypes;
    public final boolean interactionRequired;
    public final boolean timeBased;
    public final String slotId;
    public final String searchId;
    public View iconView;
    public SensorManager sensorManager;
    public TwistCallback twistListener;
    public boolean sensorRegistered;
    public boolean triggered;
    public boolean canTrigger = true;
    public boolean shakeArmed;
    /** Set by layouts that confirm the gesture with the gyroscope too (TwistLayout). */
    public boolean isVerified;
    public long startTime;
    public long enableTime;
    public float lastX;
    public float lastY;
    public float lastZ;
    public boolean firstSample = true;

    public TwistLayout2(Context context, Set<Integer> sensitivityTypes, String slotId, String searchId) {
        this(context, sensitivityTypes, false, false, slotId, searchId);
    }

    public TwistLayout2(Context context, Set<Integer> sensitivityTypes, boolean interactionRequired, boolean timeBased,
            String slotId, String searchId) {
        super(context);
        this.sensitivityTypes = sensitivityTypes != null ? sensitivityTypes : Collections.<Integer>emptySet();
        this.interactionRequired = interactionRequired;
        this.timeBased = timeBased;
        this.slotId = slotId;
        this.searchId = searchId;
        try {
            config = new TwistModel(MtlConfigManager.getInstance().getTwistConfig());
        } catch (Throwable t) {
            config = new TwistModel();
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        startTime = System.currentTimeMillis();
        enableTime = startTime;
        setupViews(context);
    }

    public abstract void setupViews(Context context);

    public void setTwistListener(TwistCallback listener) {
        this.twistListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ACTIVE_TIMESTAMPS.add(startTime);
        shakeArmed = true;
        updateSensorState(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ACTIVE_TIMESTAMPS.remove(startTime);
        shakeArmed = false;
        updateSensorState(false);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateSensorState(visibility == View.VISIBLE);
    }

    /**
     * Listens while wanted and attached, else stops listening.
     */
    public void updateSensorState(boolean restartRequired) {
        if (restartRequired && isAttachedToWindow() && !triggered) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    public void registerSensor() {
        if (sensorManager == null) {
            return;
        }
        if (sensorRegistered) {
            sensorManager.unregisterListener(this);
        }
        firstSample = true;
        registerSensorListener(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
        sensorRegistered = true;
    }

    /**
     * Listens to one sensor type at the given sampling delay; a device without it is skipped.
     */
    public void registerSensorListener(int type, int samplingDelay) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, samplingDelay);
        }
    }

    public void unregisterSensor() {
        if (sensorManager != null && sensorRegistered) {
            sensorManager.unregisterListener(this);
        }
        sensorRegistered = false;
    }

    /**
     * Shake detection: an accelerometer change since the last sample past the active tier's
     * threshold on any axis completes the gesture.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!sensorRegistered || !shakeArmed || triggered || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        if (ACTIVE_TIMESTAMPS.isEmpty() || ACTIVE_TIMESTAMPS.last() != startTime || System.currentTimeMillis() < enableTime) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (firstSample) {
            lastX = x;
            lastY = y;
            lastZ = z;
            firstSample = false;
            return;
        }
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        float dz = Math.abs(z - lastZ);
        lastX = x;
        lastY = y;
        lastZ = z;
        int tier;
        double tx;
        double ty;
        double tz;
        if (sensitivityTypes.contains(4) || sensitivityTypes.contains(3)) {
            tier = sensitivityTypes.contains(4) ? 4 : 3;
            tx = config.getHighOffsetX();
            ty = config.getHighOffsetY();
            tz = config.getHighOffsetZ();
        } else if (sensitivityTypes.contains(2)) {
            tier = 2;
            tx = config.getMiddleOffsetX();
            ty = config.getMiddleOffsetY();
            tz = config.getMiddleOffsetZ();
        } else if (sensitivityTypes.contains(1)) {
            tier = 1;
            tx = config.getLowOffsetX();
            ty = config.getLowOffsetY();
            tz = config.getLowOffsetZ();
        } else {
            tier = 5;
            tx = config.getHeGuiOffsetX();
            ty = config.getHeGuiOffsetY();
            tz = config.getHeGuiOffsetZ();
        }
        if (canTrigger && (dx >= tx || dy >= ty || dz >= tz)) {
            onTwistComplete(dx, dy, dz, tier);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Completes the gesture once: stops listening, reports it and tells the listener.
     */
    public void onTwistComplete(float x, float y, float z, int featureType) {
        if (triggered) {
            return;
        }
        triggered = true;
        unregisterSensor();
        reportTwistEvent(x, y, z, featureType, "splash_twist");
        if (twistListener != null) {
            twistListener.onComplete(x, y, z, featureType);
        }
    }

    public void reportTwistEvent(float x, float y, float z, int featureType, String eventName) {
        Map<String, String> map = new HashMap<>();
        map.put("op1", eventName);
        map.put("opt_x", String.valueOf(x));
        map.put("opt_y", String.valueOf(y));
        map.put("opt_z", String.valueOf(z));
        map.put("opt_feature_type", String.valueOf(featureType));
        map.put("opt_adslot_id", String.valueOf(slotId));
        NetworkReporter.reportSdkEvent(getContext(), new SyvelixResult(searchId, 0, slotId), eventName, map);
    }

    /**
     * True while at least half of the layout's height is on screen.
     */
    public boolean isHalfScreenVisible() {
        Rect rect = new Rect();
        return isShown() && getLocalVisibleRect(rect) && rect.height() * 2 >= getHeight();
    }
}
