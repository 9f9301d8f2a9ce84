package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

/**
 * Told by TwistSensorFusion when a twist heading (in degrees, the last argument) has been found.
 */
public interface TwistMarker {
    void reportDetectionComplete(float x, float y, double angle);
}
