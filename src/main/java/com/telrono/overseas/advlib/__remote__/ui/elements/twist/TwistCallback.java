/*
 * Callback that receives a completed twist's measured values and an integer code.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

public interface TwistCallback {
    void onComplete(float gesture, float acceleration, float ac, int randomCode);
}
