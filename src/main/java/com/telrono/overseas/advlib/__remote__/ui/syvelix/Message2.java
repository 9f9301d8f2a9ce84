/*
 * A message for EventBus: an int code and an optional payload of any type. The constants are named
 * after their own numeric values. ForegroundTracker posts EVENT_115 on each activity resume. The
 * code field is a plain int, so a message can carry any value, whether or not a constant names it.
 * Observers read the code to decide how to handle the message, and cast the payload themselves.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

/**
 * 消息事件
 *
 */
public class Message2 {
    public static final int EVENT_100 = 100;
    public static final int EVENT_127 = 127;
    public static final int EVENT_135 = 135;
    public static final int EVENT_114 = 114;
    public static final int EVENT_113 = 113;
    public static final int EVENT_115 = 115;
    public static final int EVENT_36 = 36;
    public static final int EVENT_35 = 35;
    public static final int EVENT_43 = 43;
    public static final int EVENT_44 = 44;
    public static final int EVENT_45 = 45;
    public static final int EVENT_46 = 46;
    public static final int EVENT_47 = 47;

    public static final int EVENT_23 = 23;

    public static final int EVENT_28 = 28;
    public static final int EVENT_29 = 29;
    public static final int EVENT_30 = 30;
    public static final int EVENT_31 = 31;
    public static final int EVENT_32 = 32;
    public static final int EVENT_33 = 33;
    public static final int EVENT_41 = 41;
    public static final int EVENT_42 = 42;

    public static final int EVENT_130 = 130;
    public static final int EVENT_131 = 131;
    public static final int EVENT_132 = 132;
    public static final int EVENT_147 = 147;
    public static final int EVENT_150 = 150;
    public static final int EVENT_151 = 151;
    public static final int EVENT_152 = 152;


    public int code;
    public Object payload;

    /**
     * Leaves payload null; use the two-argument constructor or setPayload to attach data.
     */
    public Message2(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Message2(int code, Object object) {
        this.code = code;
        this.payload = object;
    }

}
