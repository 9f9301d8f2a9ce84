package com.telrono.overseas.advlib.__remote__.ui.elements.twist;

/**
 * Marker interface with no members. Implementing it adds no behavior.
 */
public interface TwistMarker {
}
