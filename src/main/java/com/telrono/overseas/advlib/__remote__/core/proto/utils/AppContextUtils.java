/*
 * Gives static access to the application Context, to process and activity state, and to activity
 * launching. getAppContext returns the value given to setAppContext, or else one fetched once by
 * reflection on ActivityThread under a class lock. isMainProcess compares the package name with
 * getCurrentProcessName. startPackage builds a launch intent and hands it to startIntent. If
 * starting the intent throws, startIntent passes it to CpcIntentJobService.scheduleJob instead.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.ImageDownloader;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.reflect.Reflector;
import com.telrono.overseas.advlib.ui.front.CpcIntentJobService;

/**
 * 应用级别信息统一提供类
 */
public class AppContextUtils {

    /**
     * volatile so that the double-checked read in getAppContext sees a Context published by
     * another thread.
     */
    public static volatile Context appContext;

    public static void setAppContext(Context context) {
        AppContextUtils.appContext = context;
    }

    public static Context getAppContext() {
        // The lock is taken only while the field is null, and the second check stops two threads
        // from both running the reflection.
        if (appContext == null) {
            synchronized (AppContextUtils.class) {
                if (appContext == null) {
                    try {
                        // First tries currentActivityThread().getApplication(), then falls back to
                        // the static currentApplication() if any step throws; if both throw, null
                        // is returned and the next call tries again.
                        Reflector activityThread = Reflector.forName("android.app.ActivityThread")
                            .call("currentActivityThread");
                        appContext = (Context)activityThread.call("getApplication").get();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        try {
                            Reflector application = Reflector.forName("android.app.ActivityThread")
                                .call("currentApplication");
                            appContext = (Context)application.get();
                        } catch (Throwable te) {
                            te.printStackTrace();
                        }
                    }
                }
            }
        }
        return appContext;
    }

    public static boolean isAppInBackground() {
        long astime = SystemClock.elapsedRealtime();
        // getMyMemoryState fills in this process's importance, and any value other than
        // IMPORTANCE_FOREGROUND counts as background.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        long aetime = SystemClock.elapsedRealtime();
        AdxLogger.debug("isInBackground", "isInBackground:" + isInBackground + " costtime:" + (aetime - astime));

        // Also true when ActivityTracker reports background, so false is returned only when both
        // checks say foreground.
        return isInBackground || ActivityTracker.getInstance().isBackground();
    }

    public static String getCurrentProcessName() {
        try {
            Reflector application = Reflector.forName("android.app.ActivityThread")
                    .call("currentProcessName");
            String name = (String)application.get();
            return name;
        } catch (Throwable er) {
            // Any reflection failure yields null, which isMainProcess then treats as not the main
            // process.
            return null;
        }
    }

    public static void startPackage(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                if(context.getPackageManager() != null) {
                    Intent intent = APKUtils.createLaunchIntent(context, packageName);
                    startIntent(context,intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while building or starting the intent are printed and reported, never
                // thrown to the caller.
                BugReporter.reportNsdkError(ImageDownloader.class, "exp_ICliUtils_startActivity", e.getMessage(), e);
            }
        }
    }

    public static void startIntent(Context context,Intent intent) {
        try {
            if(intent != null) {
                // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
                // needed; setFlags replaces any flags the intent already carried.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }catch (Throwable t) {
            // A start refused here (e.g. from the background) is handed to the job service.
            CpcIntentJobService.scheduleJob(context, intent, true);
        }
    }

    public static boolean isActivityAlive(Activity act) {
        // A null, finishing or restricted activity is not alive; these checks run before the
        // isDestroyed call.
        if (act == null || act.isFinishing()) {
            return false;
        }
        if (act.isRestricted()) {
            return false;
        }
        // If isDestroyed throws, the error is printed and the activity is still treated as alive.
        try {
            if (act.isDestroyed()) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns "cpc/sdk-", then the URL-safe, unwrapped Base64 of "1.053." plus the normalized
     * bootstrap version ("0" when that version is empty), then "-" and b; if encoding throws, the
     * middle is empty and the result is "cpc/sdk--" + b.
     */
    public static String buildSdkTag(String b) {
        String engineVersions = "";
        try {
            engineVersions = Base64.encodeToString(("1.053." + (LibInit.aisdk_bootstrap_version.equals("") ? "0"
                    : FileUtils2.normalizeVersion(LibInit.aisdk_bootstrap_version))).getBytes(),
                    Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Throwable t) {
            //ignore
        }
        return "cpc/sdk-" + engineVersions + "-" + b;
    }
    /**
     * Check if current process is main process
     *
     * @param context Context
     * @return true if current process is main process
     */
    public static boolean isMainProcess(Context context){
        // equals is called on the package name, so a null process name gives false rather than an
        // exception; a null context still throws.
        return context.getApplicationContext().getPackageName().equals(getCurrentProcessName()) ;
    }

}
