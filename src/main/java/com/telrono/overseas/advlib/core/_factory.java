/*
 * Contract for an ad client factory: it creates native multi-ad requests, forwards media traces
 * and notification messages, opens a debugger for a URI prefix, and has a lifecycle driven through
 * run and terminate.
 */
package com.telrono.overseas.advlib.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface _factory extends Runnable {
    IMultiAdRequest createNativeMultiAdRequest();

    void mediaTrace(String eventCategory, String eventName, String eventDetail, Map<String, String> extra);

    void notifyMsg(int i, Bundle bundle);

    void openDebugger(Context context, String uriPrefix);

    @Override
    void run();

    void terminate();
}
