/*
 * Activity lifecycle callback that attachWatcher registers on the Application. It waits for the
 * destruction of the activity whose hash was recorded, identifying it by hashCode(). When that
 * happens, it clears the presenter's hooked flag if an ad was given and unregisters the
 * presenter's current watcher. Other callbacks do nothing.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.front.ActivityLifecycleAdapter;

public final class DestroyWatcher extends ActivityLifecycleAdapter {
    public final DeepLinkPresenter presenter;
    /**
     * Identifies the watched activity by hashCode() so the watcher holds no reference to the
     * activity.
     */
    public final int activityHash;
    public final AdsObject adsObject;

    public DestroyWatcher(DeepLinkPresenter presenter, int activityHash, AdsObject adsObject) {
        this.presenter = presenter;
        this.activityHash = activityHash;
        this.adsObject = adsObject;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.hashCode();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() == activityHash) {
            // hooked is reset only when an ad was supplied; otherwise the presenter stays hooked
            // after the activity is gone.
            if (adsObject != null) {
                presenter.hooked = false;
            }
            try {
                // Unregisters the watcher through the presenter's field; any failure during
                // unregistering is ignored.
                activity.getApplication().unregisterActivityLifecycleCallbacks(presenter.lifecycleWatcher);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
