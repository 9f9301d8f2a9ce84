package com.telrono.overseas.advlib.trdparty.unionset.apply.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.ui.front.CpcIntentJobService;

/**
 * Starts activities for the SDK.
 */
public final class ActUtils {
    private ActUtils() {
    }

    /**
     * Starts the activity (in a new task when the context is not an activity). A start the system
     * refuses is handed to CpcIntentJobService when fallbackToJob is set; the result then is whether
     * the job was scheduled.
     */
    public static boolean startActivityWithFallback(Context context, Intent intent, boolean fallbackToJob) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            AdxLogger.error("ActUtils", "startActivity error : " + t);
            return fallbackToJob && CpcIntentJobService.scheduleJob(context, intent, true);
        }
    }

    /**
     * Opens the url in the system browser; false when there is no url or nothing opened it.
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return startActivityWithFallback(context, intent, false);
    }
}
