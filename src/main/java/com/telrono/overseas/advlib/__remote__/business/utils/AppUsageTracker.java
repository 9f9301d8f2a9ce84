/*
 * Turns foreground and background transitions into "report_app_use" events, each carrying how long
 * the app spent in the state it is leaving. onForeground and onBackground measure against
 * lastTimestamp and pass the result through reportWhenReady. reportWhenReady defers the report
 * while AdRequestStats.sdkTag is still empty.
 */
package com.telrono.overseas.advlib.__remote__.business.utils;

import tracking.SdkTask;

import maps.MapFactory;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public class AppUsageTracker {
    public boolean firstStarted = false;
    /**
     * Starts at construction time on the elapsed-realtime clock, which keeps counting through
     * sleep and ignores wall-clock changes.
     */
    public long lastTimestamp   = SystemClock.elapsedRealtime();
    public static volatile boolean isForeground;

    public final void reportWhenReady(final String action, final long diff, final Activity activity) {
        // 标识未就绪时延迟重试
        if (TextUtils.isEmpty(AdRequestStats.sdkTag)) {
            // The deferred SdkTask receives this tracker and the same action, duration and
            // activity.
            ThreadHelper.getBackgroundHandler().postDelayed(new SdkTask(this, activity, action, diff), 500L);
        } else {
            reportUsage(action, diff, activity);
        }
    }

    public static void reportUsage(String action, long diff, Activity activity) {
        Context context = AppContextUtils.getAppContext();
        SyvelixResult syvelixResult = new SyvelixResult("", 0);
        HashMap params = MapFactory.hashMapOf("op1", action);
        params.put("opt_blockTime", String.valueOf(diff));
        if (activity != null) {
            params.put("opt_act_name", activity.getClass().getName());
        }
        NetworkReporter.reportSdkEvent(context, syvelixResult, "report_app_use", params);
    }

    public void onForeground(Activity activity) {
        isForeground = true;
        // The first foreground call does not move lastTimestamp, so the first background diff
        // counts from construction. Built at 1000 ms, first foreground at 1500 and background at
        // 4000 gives 3000.
        if (!firstStarted) {
            reportWhenReady("firstStart", 0L, activity);
            firstStarted = true;
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastTimestamp;
        lastTimestamp = now;
        reportWhenReady("enterForeground", diff, activity);
    }

    public void onBackground(Activity activity) {
        isForeground = false;
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastTimestamp;
        lastTimestamp = now;
        reportWhenReady("exitForeground", diff, activity);
    }

    /**
     * Marks the first start without touching lastTimestamp or isForeground, so the next
     * onForeground goes straight to the "enterForeground" path.
     */
    public void onFirstStart(Activity activity) {
        reportWhenReady("firstStart", 0L, activity);
        firstStarted = true;
    }
}
