/*
 * Integer event codes for ad load, click, show, close, reward and failure; the values are fixed
 * and not consecutive.
 */
package com.telrono.overseas.advlib.core;

public class AdEventCodes {

    public static final int EVENT_LOAD = 2;

    public static final int EVENT_CLICK = 3;

    public static final int EVENT_SHOW = 4;

    public static final int EVENT_CLOSE = 9;

    public static final int EVENT_REWARD = 10;

    public static final int EVENT_FAIL = 22;

}
