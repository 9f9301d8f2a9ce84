/*
 * A dialog that follows the lifecycle of the activity it was opened from. It registers itself for
 * Application activity callbacks while shown and unregisters on dismiss and onStop. Callbacks are
 * passed to the onCurrentActivity hooks only when the activity's hashCode equals the one saved at
 * construction, and destroying that activity dismisses the dialog. Subclasses override the empty
 * hooks to react to resume and stop of the owning activity.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.dialog.AdDialog;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

/**
 * 生命周期dialog
 */
public class LifecycleDialog extends AdDialog implements Application.ActivityLifecycleCallbacks {
    /**
     * hashCode of the owning activity's window context; it stays 0 when the dialog was not built
     * from an Activity, and then only an activity whose hashCode is 0 would match.
     */
    protected int pCurrentComponent = 0;
    protected Context pAppContext;
    public LifecycleDialog(@NonNull Context context) {
        super(context);

        Context pContext = context;
        if (context instanceof Activity) {
            pContext = ((Activity) context).getWindow().getContext();
            pCurrentComponent = pContext.hashCode();
        }
        // Prefers the library's stored Application; when none is stored, falls back to the
        // context's application context, and registration only happens if that is an Application.
        pAppContext = AppContextUtils.getAppContext();
        if (pAppContext == null) {
            AdxLogger.logAll("获取Application失败");
            pAppContext = pContext.getApplicationContext();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here as well as in dismiss means a stopped dialog no longer receives
        // activity callbacks, even without a dismiss call.
        if (pAppContext instanceof Application)
            ((Application) pAppContext).unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null && pCurrentComponent == activity.hashCode()) {
            onCurrentActivityResumed(activity);
        }
    }

    public void onCurrentActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && pCurrentComponent == activity.hashCode()) {
            onCurrentActivityStopped(activity);
        }
    }

    public void onCurrentActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && pCurrentComponent == activity.hashCode()) {
            onCurrentActivityDestroyed(activity);
        }
    }

    public void onCurrentActivityDestroyed(Activity activity) {
        // Dismisses the dialog when its owning activity is destroyed, which also unregisters the
        // callbacks.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Registers only after super.show(), so callbacks arrive only while the dialog has been
        // shown.
        if (pAppContext instanceof Application)
            ((Application) pAppContext).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (pAppContext instanceof Application)
            ((Application) pAppContext).unregisterActivityLifecycleCallbacks(this);
    }

}
