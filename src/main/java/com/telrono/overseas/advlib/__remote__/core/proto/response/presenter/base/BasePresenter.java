/*
 * Base for the click steps that a ChainRunner executes. present() stores the runner, takes the ad
 * from it and falls back to the app context when none was set. It then runs the subclass's
 * handleClick() and passes the inverted result to the ChainNext callback. reportEvent() sends
 * click-tracking events for the current ad and times the interval between deep-link events through
 * a lazily created ClickTimer. The ClickTimer belongs to the presenter instance, so a trigger and
 * its later foreground event are timed together only when the same presenter reports both.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base;

import maps.MapFactory;

import android.content.Context;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.ChainRunner;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

import timing.ClickTimer;

public abstract class BasePresenter implements Presenter {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    protected ChainRunner chainContext;
    protected AdsObject adsObject;
    protected ChainNext nextBehavior;
    protected Context context;

    /**
     * Starts as null and is created on first use by getClickTimer(); read the timer through that
     * method rather than this field.
     */
    public ClickTimer clickTimer = null;

    public ClickTimer getClickTimer() {
        if (this.clickTimer == null) {
            this.clickTimer = new ClickTimer();
        }
        return this.clickTimer;
    }

    @Override
    public void present(ChainNext next, ChainRunner context) {
        this.nextBehavior = next;
        this.chainContext = context;
        // adsObject must be set before handleClick() runs, because subclasses dereference it
        // without a null check.
        this.adsObject = context.getAdsObject();
        // A context supplied through a subclass constructor takes priority; the application
        // context is used only when none was given.
        if (this.context == null) {
            this.context = AppContextUtils.getAppContext();
        }
        // handleClick() returns true when the click was handled, so the callback receives false in
        // that case and true when this step did nothing.
        this.nextBehavior.processNextBehavior(!handleClick());
    }

    public abstract boolean handleClick();

    public void reportEvent(Context context, String token, String... opt) {
        // Builds the parameters from the token and the optional values, then sends them with the
        // ad's trace data.
        HashMap<String, String> parameters = MapFactory.hashMapOf("t", token);
        if (!EmptyUtils.isEmptyObjectArray(opt)) {
            for (int i = 0; i < opt.length; ++i) {
                String str = opt[i];
                // Empty values are skipped, but positions are kept: opt {"", "x"} yields only
                // op2=x.
                if (!TextUtils.isEmpty(str)) {
                    parameters.put("op" + (i + 1), str);
                }
                // Only the first optional value is checked for the deep-link markers that drive
                // the timer.
                if (i == 0) {
                    if (TextUtils.equals(opt[i], "DEEPLINK_TRIGGERED")) {
                        ClickTimer clickTimer = getClickTimer();
                        clickTimer.triggerTime = System.currentTimeMillis();
                    } else if (TextUtils.equals(opt[i], "DEEPLINK_SUCCESS") || TextUtils.equals(opt[i], "DEEPLINK_ENTER_FOREGROUND")) {
                        ClickTimer clickTimer = getClickTimer();
                        long enterForegroundTime = System.currentTimeMillis();
                        long diff = 0;
                        // If no trigger time was recorded, the diff stays 0. Example: a trigger at
                        // 1000 ms and a foreground event at 4500 ms give opt_diff_time "3500".
                        if (clickTimer.triggerTime > 0) {
                            diff = enterForegroundTime - clickTimer.triggerTime;
                        }
                        parameters.put("opt_diff_time", Long.toString(diff));
                    }
                }
            }
        }
        // adsObject must be non-null here; reportEvent is normally called after present() or a
        // constructor has set it.
        NetworkReporter.reportEvent(context, this.adsObject.getTraceRcvBean(), token, parameters);
    }

    public boolean hasFeature(String featureToken) {
        // Delegates the check to UrlMacroUtils, comparing the requested token against the ad's
        // feature_id.
        return UrlMacroUtils.containsToken(this.adsObject.feature_id, featureToken);
    }
}
