package com.telrono.overseas.advlib.core;

/**
 * Marker for a host-supplied URL adapter handed to ICliFactory.
 */
public interface IURLAdapter {
}
