/*
 * Foreground callback that DeepLinkPresenter.registerWatcher installs for one presenter. On
 * entering the foreground it detaches the shared listener and reports DEEPLINK_ENTER_FOREGROUND
 * through the presenter. That report includes the time elapsed since the DEEPLINK_TRIGGERED event
 * the same presenter recorded. On leaving the foreground it runs DeepLinkPresenter.onAppReturned.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import android.app.Activity;
import android.content.Context;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.ActivityTracker;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class ForegroundListener implements ActivityTracker.ForegroundListener {
    public final DeepLinkPresenter presenter;

    public ForegroundListener(DeepLinkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void enterForeground(Activity activity) {
        AdxLogger.info("oqmb", "enterForeground");
        // Removes whatever listener currently fills the shared static slot, which makes the
        // entering event fire once per registration.
        ActivityTracker.getInstance().removeListener(DeepLinkPresenter.foregroundListener);
        DeepLinkPresenter deepLinkPresenter = presenter;
        final String op1 = "DEEPLINK_ENTER_FOREGROUND";
        final String[] opt = {op1};
        deepLinkPresenter.reportEvent(
                activity,
                "clkmagic2",
                opt);
    }

    @Override
    public final void exitForeground(Activity activity) {
        AdxLogger.info("oqmb", "exitForeground");
        final DeepLinkPresenter presenter = this.presenter;
        Context context = activity.getApplicationContext();
        // Uses the application context so the report does not keep the leaving activity
        // referenced.
        DeepLinkPresenter.onAppReturned(presenter, context);
    }
}
