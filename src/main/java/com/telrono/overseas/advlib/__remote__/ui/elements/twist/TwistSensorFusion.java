package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tracks device orientation by integrating gyroscope rates into a rotation matrix seeded from the
 * accelerometer and magnetic-field orientation, and reports the azimuth in degrees to a
 * TwistMarker. onSensorEvent updates the shared arrays from sensor callbacks. A Timer task
 * converts the matrix to an azimuth every millisecond and keeps positive values in pendingValue. A
 * runnable posted through ThreadHelper, first after 800 ms and then every 50 ms, hands each
 * pending value to the listener and clears it; start launches both loops and stop ends them
 * through the stopped flag.
 */
public class TwistSensorFusion {
    public static final float FILTER_COEFFICIENT = 0.98f;
    public static final float NS_TO_S_SCALE = 1.0f / 1000000000.0f;
    public static final long TIMER_DELAY_MS = 1;
    public static final long TIMER_PERIOD_MS = 1;
    public final float[] gyroValues = new float[3];
    /**
     * Row-major 3x3 rotation accumulated by integrateGyro; it is replaced by new arrays rather
     * than written in place, and start resets it to identity.
     */
    public float[] rotationMatrix = new float[9];
    public final float[] orientation = new float[3];
    public final float[] magneticField = new float[3];
    public final float[] accelerometer = new float[3];
    /**
     * Azimuth, pitch and roll in radians from accelerometer plus magnetic field, used to seed the
     * gyro integration.
     */
    public final float[] accelOrientation = new float[3];
    public final float[] unusedVector = new float[3];
    public final float[] rotationScratch = new float[9];
    public float lastTimestamp;
    private long lastTimestampNs;
    public boolean firstFrame = true;
    /**
     * Latest positive azimuth in degrees from the timer task; 0 means nothing is waiting to be
     * reported.
     */
    public double pendingValue;
    public TwistMarker listener;
    public Timer timer;
    public boolean stopped;

    /**
     * Builds a row-major rotation from angles in getOrientation order: index 0 is applied about Z,
     * index 1 about X and index 2 about Y, combined as Z·(X·Y).
     */
    public static float[] eulerToMatrix(float[] angles) {
        float sinX = (float) Math.sin(angles[1]);
        float cosX = (float) Math.cos(angles[1]);
        float sinY = (float) Math.sin(angles[2]);
        float cosY = (float) Math.cos(angles[2]);
        float sinZ = (float) Math.sin(angles[0]);
        float cosZ = (float) Math.cos(angles[0]);

        float[] rotX = {
                1f, 0f, 0f,
                0f, cosX, sinX,
                0f, -sinX, cosX
        };
        float[] rotY = {
                cosY, 0f, sinY,
                0f, 1f, 0f,
                -sinY, 0f, cosY
        };
        float[] rotZ = {
                cosZ, sinZ, 0f,
                -sinZ, cosZ, 0f,
                0f, 0f, 1f
        };
        return multiplyMatrices(rotZ, multiplyMatrices(rotX, rotY));
    }

    /**
     * Row-major 3x3 product a·b in a new array, so neither input changes.
     */
    public static float[] multiplyMatrices(float[] a, float[] b) {
        return new float[]{a[0] * b[0] + a[1] * b[3] + a[2] * b[6],
                a[0] * b[1] + a[1] * b[4] + a[2] * b[7],
                a[0] * b[2] + a[1] * b[5] + a[2] * b[8], a[3] * b[0] + a[4] * b[3] + a[5] * b[6],
                a[3] * b[1] + a[4] * b[4] + a[5] * b[7],
                a[3] * b[2] + a[4] * b[5] + a[5] * b[8], a[6] * b[0] + a[7] * b[3] + a[8] * b[6],
                a[6] * b[1] + a[7] * b[4] + a[8] * b[7],
                a[6] * b[2] + a[7] * b[5] + a[8] * b[8]};
    }

    public void start() {
        orientation[0] = orientation[1] = orientation[2] = 0f;
        rotationMatrix[0] = 1f;
        rotationMatrix[1] = 0f;
        rotationMatrix[2] = 0f;
        rotationMatrix[3] = 0f;
        rotationMatrix[4] = 1f;
        rotationMatrix[5] = 0f;
        rotationMatrix[6] = 0f;
        rotationMatrix[7] = 0f;
        rotationMatrix[8] = 1f;
        stopped = false;
        firstFrame = true;
        lastTimestamp = 0f;
        lastTimestampNs = 0L;
        timer = new Timer();
        timer.scheduleAtFixedRate(new CalculateFusedValue(), TIMER_DELAY_MS, TIMER_PERIOD_MS);
        // The reporting loop first runs 800 ms after start, so no angle reaches the listener
        // before then.
        ThreadHelper.postDelayed2(new GetMaxFusedValue(), 800);
    }

    public void onSensorEvent(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accelerometer, 0, 3);
                // Combines this reading with the last stored magnetic vector; until a magnetic
                // event has arrived, getRotationMatrix fails and accelOrientation keeps its old
                // values.
                computeAccelOrientation();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, magneticField, 0, 3);
                break;
            case Sensor.TYPE_GYROSCOPE:
                integrateGyro(event);
                break;
        }
    }

    public void stop() {
        // With firstFrame cleared, a gyro event arriving after stop does not reseed the rotation;
        // start sets it again.
        firstFrame = false;
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public void computeAccelOrientation() {
        float[] I = magneticField;
        // getRotationMatrix returns false in cases such as free fall, and accelOrientation then
        // keeps its previous values.
        if (SensorManager.getRotationMatrix(rotationScratch, null, accelerometer, I)) {
            SensorManager.getOrientation(rotationScratch, accelOrientation);
        }
    }

    public void setOrientationListener(TwistMarker listener) {
        this.listener = listener;
    }

    public void integrateGyro(SensorEvent event) {
        // Seeds the rotation once per start. If no orientation was computed yet, accelOrientation
        // is all zero and the seed is the identity.
        if (firstFrame) {
            float[] initialRotation = eulerToMatrix(accelOrientation);
            float[] angles = new float[3];
            SensorManager.getOrientation(initialRotation, angles);
            rotationMatrix = multiplyMatrices(rotationMatrix, initialRotation);
            firstFrame = false;
        }

        float[] deltaRotationMatrix = new float[9];
        float[] deltaRotationVector = new float[4];
        // The timestamp is reset by start. On the very first event the delta vector stays
        // zero, and getRotationMatrixFromVector turns that into the identity.
        if (lastTimestampNs != 0L) {
            // Elapsed seconds between gyro events; for example, 10,000,000 ns apart gives 0.01 s.
            float dT = (event.timestamp - lastTimestampNs) * NS_TO_S_SCALE;
            System.arraycopy(event.values, 0, gyroValues, 0, 3);
            float halfDt = dT / 2f;
            float[] axis = new float[3];
            float omegaMagnitude = (float) Math.sqrt(
                    gyroValues[0] * gyroValues[0] + gyroValues[1] * gyroValues[1]
                            + gyroValues[2] * gyroValues[2]);
            // Below this magnitude the axis stays zero, which avoids dividing by near zero, and
            // the step is effectively the identity.
            if (omegaMagnitude > 1e-9f) {
                axis[0] = gyroValues[0] / omegaMagnitude;
                axis[1] = gyroValues[1] / omegaMagnitude;
                axis[2] = gyroValues[2] / omegaMagnitude;
            }
            // Forms a unit quaternion (x, y, z, w) for a turn of |ω|·dt about the axis, with half
            // the angle inside sin and cos. For example, 2 rad/s about z over 0.01 s gives (0, 0,
            // sin 0.01, cos 0.01), a 0.02 rad turn.
            double angle = omegaMagnitude * halfDt;
            float sinAngle = (float) Math.sin(angle);
            float cosAngle = (float) Math.cos(angle);
            deltaRotationVector[0] = sinAngle * axis[0];
            deltaRotationVector[1] = sinAngle * axis[1];
            deltaRotationVector[2] = sinAngle * axis[2];
            deltaRotationVector[3] = cosAngle;
        }
        lastTimestamp = event.timestamp;
        lastTimestampNs = event.timestamp;

        SensorManager.getRotationMatrixFromVector(deltaRotationMatrix, deltaRotationVector);
        // Right-multiplying applies the step in the device's own frame, after all rotation
        // accumulated so far.
        rotationMatrix = multiplyMatrices(rotationMatrix, deltaRotationMatrix);
        SensorManager.getOrientation(rotationMatrix, orientation);
    }

    // Inner classes

    class CalculateFusedValue extends TimerTask {
        @Override
        public void run() {
            if (stopped) {
                // The task cancels its own timer once it sees stopped.
                timer.cancel();
                timer.purge();
            } else {
                SensorManager.getOrientation(rotationMatrix, orientation);
                if (stopped) {
                    return;
                }
                // orientation[0] is the azimuth in radians within -π to π, so in degrees only (0,
                // 180] passes. For example, 0.5 rad gives about 28.6 and is kept, while -0.5 rad
                // gives about -28.6 and leaves pendingValue unchanged.
                double firstRound = Math.toDegrees(orientation[0]);
                if (firstRound > 0d && firstRound < 360d) {
                    pendingValue = firstRound;
                }
            }
        }
    }

    class GetMaxFusedValue implements Runnable {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            long interval = 50;
            if (pendingValue > 0d) {
                // The listener must be set whenever a value is pending. Clearing pendingValue
                // afterwards means each value is reported at most once.
                listener.reportDetectionComplete(0f, 0f, pendingValue);
                SensorManager.getOrientation(rotationMatrix, unusedVector);
                pendingValue = 0d;
            }
            // Reposts itself every 50 ms until stop sets stopped.
            ThreadHelper.postDelayed2(this, interval);
        }
    }
}
