/*
 * Implements _factory by forwarding every call unchanged to one ICliFactory created in the
 * constructor, so request creation, tracing, messages, the debugger and run/terminate all go
 * through that delegate. The two constructors differ only in whether an IURLAdapter is passed on.
 * Because cliFactory is a public field, reassigning it redirects all later calls.
 */
package com.telrono.overseas.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;

import java.util.Map;

public class AdFactoryWrapper implements _factory {

    /**
     * 负责构造Factory，而且真实的各种实例化行为的承担者是cliFactory
     */
    public ICliFactory cliFactory = null;

    /**
     * Builds the delegate from the activity alone.
     */
    public AdFactoryWrapper(Activity activity) {
        cliFactory = new ICliFactory(activity);
    }

    public AdFactoryWrapper(Activity activity, IURLAdapter urlAdapter) {
        // Passes null as the middle argument, so only the activity and the URL adapter reach the
        // delegate.
        cliFactory = new ICliFactory(activity, null, urlAdapter);
    }

    @Override
    public IMultiAdRequest createNativeMultiAdRequest() {
        return cliFactory.createNativeMultiAdRequest();
    }

    @Override
    public void mediaTrace(String eventCategory, String eventName, String eventDetail, Map<String, String> extra) {
        cliFactory.mediaTrace(eventCategory, eventName, eventDetail, extra);
    }

    @Override
    public void notifyMsg(int notifType, Bundle notifBDL) {
        cliFactory.notifyMsg(notifType, notifBDL);
    }

    @Override
    public void openDebugger(Context packageContext, String mURIPrefix) {
        cliFactory.openDebugger(packageContext, mURIPrefix);
    }

    @Override
    public void run() {
        cliFactory.run();
    }

    @Override
    public void terminate() {
        cliFactory.terminate();
    }
}
