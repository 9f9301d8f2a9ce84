package com.telrono.overseas.advlib.api;

import android.app.Activity;
import android.content.Context;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.IabTcfPrefs;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core._factory;

/**
 * The SDK's public entry: init starts the core (ICliFactory -> AdSdkManager -> components and ad
 * platforms), then requests are made through createAdRequest.
 */
public class AiClkAdManager {

    private static final String TAG = "AiClkAdManager";

    private static volatile AiClkAdManager instance;

    /**
     * The core factory of the last init; null until init ran.
     */
    private volatile _factory factory;

    public static AiClkAdManager getInstance() {
        if (instance == null) {
            synchronized (AiClkAdManager.class) {
                if (instance == null) {
                    instance = new AiClkAdManager();
                }
            }
        }
        return instance;
    }

    public static String getSdkVersion() {
        return LibInit.aisdk_lib_version;
    }

    /**
     * Starts the SDK with the host's config. Init completion is reported to the config's
     * SdkInitListener. Every call builds a new core factory, which re-runs the init chain.
     */
    public void init(QMConfig config) {
        AdxLogger.info(TAG, "init sdk " + getSdkVersion());
        // The factory is kept before init runs: the init listener may create requests at once.
        ICliFactory created = new ICliFactory(config.getContext(), config, LibInit.aisdk_bootstrap_version, false);
        factory = created;
        created.initialize();
    }

    /**
     * @return a new request, or null before init
     */
    public IMultiAdRequest createAdRequest() {
        _factory current = factory;
        if (current == null) {
            AdxLogger.error(TAG, "createAdRequest before init");
            return null;
        }
        return current.createNativeMultiAdRequest();
    }

    /**
     * The host's user id, reported as media_user_id.
     */
    public void setMediaUserId(String mediaUserId) {
        AdRequestStats.sdkName = mediaUserId;
    }

    /**
     * False only when the user denied consent: in the config, or else in the IAB TCF preferences.
     */
    public boolean isPersonalizedAdsEnabled(Context context) {
        QMConfig config = ICliFactory.mQmConfig;
        QMConfig.AdConsentStatus status = config != null ? config.getAdConsentStatus() : null;
        if (status != null) {
            return status != QMConfig.AdConsentStatus.DENIED;
        }
        return IabTcfPrefs.getGdprStatus(context) != AdRequestStats.AD_STATE_FIRST;
    }

    /**
     * Opens the given ad platform's debugger (e.g. "applovin").
     */
    public void openDebugger(Activity activity, String platform) {
        _factory current = factory;
        if (current == null) {
            AdxLogger.error(TAG, "openDebugger before init");
            return;
        }
        current.openDebugger(activity, platform);
    }
}
