/*
 * Reflectively calls setADStateListener on an ad object to attach a listener; any failure is
 * printed and swallowed.
 */
package com.telrono.overseas.advlib.core;

import java.lang.reflect.Method;

public class AdStateListenerBinder {

    public static void bindAdStateListener(IMultiAdObject o, IMultiAdObject.ADStateListener adStateListener) {
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones.
            Method method = o.getClass().getDeclaredMethod("setADStateListener", IMultiAdObject.ADStateListener.class);
            method.invoke(o, adStateListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
