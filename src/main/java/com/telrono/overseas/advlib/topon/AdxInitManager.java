package com.telrono.overseas.advlib.topon;

import android.content.Context;
import android.util.Log;

import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core.SdkInitListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK once for all TopOn adapters through AiClkAdManager.init. Callbacks that arrive
 * while it starts wait for the SDK's init listener; later ones succeed at once.
 */
public class AdxInitManager extends ATInitMediation {
    private static final String TAG = "AdxInitManager";

    private static volatile AdxInitManager instance;

    private final List<MediationInitCallback> pending = new ArrayList<>();
    private boolean started;
    private boolean initialized;

    public static AdxInitManager getInstance() {
        if (instance == null) {
            synchronized (AdxInitManager.class) {
                if (instance == null) {
                    instance = new AdxInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        boolean ready;
        synchronized (this) {
            ready = initialized;
            if (!ready) {
                pending.add(callback);
                if (started) {
                    return;
                }
                started = true;
            }
        }
        if (ready) {
            callback.onSuccess();
            return;
        }
        Log.d(TAG, "initSDK: " + getNetworkVersion());
        try {
            AiClkAdManager.getInstance().init(new QMConfig.Builder().sdkInitListener(new SdkInitListener() {
                // The immediately started platforms (the SDK's own among them) are enough to load.
                @Override
                public void onPreSdkInitCompleted() {
                    finish(null);
                }

                @Override
                public void onSdkInitCompleted() {
                    finish(null);
                }
            }).build(context));
        } catch (Throwable t) {
            Log.e(TAG, "initSDK failed", t);
            finish(String.valueOf(t));
        }
    }

    /**
     * Answers every waiting callback once: success when error is null. After a failure the next
     * initSDK starts again.
     */
    private void finish(String error) {
        List<MediationInitCallback> waiting;
        synchronized (this) {
            if (error == null) {
                initialized = true;
            } else {
                started = false;
            }
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (MediationInitCallback callback : waiting) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onFail(error);
            }
        }
    }

    @Override
    public String getNetworkName() {
        return "Adx";
    }

    @Override
    public String getNetworkVersion() {
        return AiClkAdManager.getSdkVersion();
    }
}
