package browser;

import android.app.Activity;
import android.app.Application;

import com.telrono.overseas.advlib.__remote__.ui.front.ActivityLifecycleAdapter;
import com.telrono.overseas.advlib.__remote__.ui.front._imp_adbrowser;

/**
 * Forwards the resume and pause of the browser activity to its delegate (and so to the landing
 * page), and unregisters itself when that activity is destroyed. Other activities are ignored.
 */
public final class BrowserLifecycleCallbacks extends ActivityLifecycleAdapter {

    public final _imp_adbrowser browser;
    public final Activity activity;
    public final Application application;

    public BrowserLifecycleCallbacks(_imp_adbrowser browser, Activity activity, Application application) {
        this.browser = browser;
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            browser.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            browser.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }
}
