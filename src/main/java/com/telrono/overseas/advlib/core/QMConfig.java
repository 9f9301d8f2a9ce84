package com.telrono.overseas.advlib.core;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK init settings, built once by the host and handed to AiClkAdManager.init. The extra map
 * carries per-platform keys (appId_topOn, appKey_topOn) and device hints (is_control, isPad,
 * isFoldScreen, imei, mac_address, imsi).
 */
public class QMConfig {

    /**
     * 用户的广告同意状态; null lets the IAB TCF preferences decide.
     */
    public enum AdConsentStatus {
        UNKNOWN, DENIED, GRANTED
    }

    private final Context context;
    private final QMCustomControl customControl;
    private final String pangleAppId;
    private final String tradPlusAppId;
    private final String adMostAppId;
    private final Map<String, Object> map;
    private final SdkInitListener listener;
    private final AdConsentStatus adConsentStatus;

    private QMConfig(Builder builder, Context context) {
        // The application context is kept, so a config built from an Activity does not hold it.
        Context appContext = context == null ? null : context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.customControl = builder.customControl;
        this.pangleAppId = builder.pangleAppId;
        this.tradPlusAppId = builder.tradPlusAppId;
        this.adMostAppId = builder.adMostAppId;
        this.map = new HashMap<>(builder.map);
        this.listener = builder.listener;
        this.adConsentStatus = builder.adConsentStatus;
    }

    public Context getContext() {
        return context;
    }

    public QMCustomControl getCustomControl() {
        return customControl;
    }

    public SdkInitListener getListener() {
        return listener;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public AdConsentStatus getAdConsentStatus() {
        return adConsentStatus;
    }

    /**
     * The device's Android ID, empty when the host's custom control forbids it or it can't be read.
     */
    public String getAndroidId() {
        if (context == null || (customControl != null && !customControl.isCanUseAndroidId())) {
            return "";
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Throwable t) {
            return "";
        }
    }

    public static class Builder {
        private QMCustomControl customControl;
        private String pangleAppId;
        private String tradPlusAppId;
        private String adMostAppId;
        private final Map<String, Object> map = new HashMap<>();
        private SdkInitListener listener;
        private AdConsentStatus adConsentStatus;

        public Builder customControl(QMCustomControl customControl) {
            this.customControl = customControl;
            return this;
        }

        public Builder pangleAppId(String pangleAppId) {
            this.pangleAppId = pangleAppId;
            return this;
        }

        public Builder tradPlusAppId(String tradPlusAppId) {
            this.tradPlusAppId = tradPlusAppId;
            return this;
        }

        public Builder adMostAppId(String adMostAppId) {
            this.adMostAppId = adMostAppId;
            return this;
        }

        public Builder extraMap(Map<String, String> extraMap) {
            if (extraMap != null) {
                map.putAll(extraMap);
            }
            return this;
        }

        public Builder sdkInitListener(SdkInitListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder adConsentStatus(AdConsentStatus adConsentStatus) {
            this.adConsentStatus = adConsentStatus;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(this, context);
        }
    }
}
