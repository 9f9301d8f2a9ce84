/*
 * Treats a call as rapid when it comes within 500 ms of the previous call, either way in time;
 * every call, rapid or not, overwrites the shared timestamp.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

/**
 * 简单的点击速率节流器
 */
public class ClickThrottle {
    public static long lastClickTime = 0;

    /**
     * 不建议任何操作过快时都用这种节流逻辑判断，会造成丢事件
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) <= 500) {
            lastClickTime = currentTime;
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
