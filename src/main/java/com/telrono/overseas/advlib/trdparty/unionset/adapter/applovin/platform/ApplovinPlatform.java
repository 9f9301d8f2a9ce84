package com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseSdkInit;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

import ad.applovin.listeners.SdkInitChecker;
import ad.applovin.listeners.SdkInitListener2;

/**
 * The AppLovin MAX bidder ("applovin"). Present only when the AppLovin SDK is on the class path.
 * Init uses the SDK key of the host manifest (meta-data "applovin.sdk.key"), polls the SDK state
 * and takes the SDK's own callback, whichever comes first.
 */
public class ApplovinPlatform extends AdPlatform {
    private static final String TAG = "ApplovinSDK";

    public static boolean isEnabled() {
        return checkClassExists("com.applovin.sdk.AppLovinSdk") == 0;
    }

    @Override
    public String getPlatformName() {
        return BiddingConfigManager.CHANNEL_APPLOVIN;
    }

    @Override
    public boolean isAvailable() {
        return isEnabled();
    }

    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    /** The debugger hook (openDebugger): AppLovin's mediation debugger. */
    @Override
    public void init(Context context) {
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    @Override
    public void initSdk(QMConfig qmConfig, InitCallback callback) {
        if (checkInitParams(qmConfig, callback)) {
            return;
        }
        Context context = qmConfig.getContext().getApplicationContext();
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        if (sdk.isInitialized()) {
            BaseSdkInit.onNativeSuccess(TAG, callback);
            return;
        }
        String sdkKey = readSdkKey(context);
        if (TextUtils.isEmpty(sdkKey)) {
            AdxLogger.error(TAG, "no applovin.sdk.key in the manifest");
            BaseSdkInit.onNativeFailure(TAG, callback);
            return;
        }
        BaseSdkInit.startStatePolling(TAG, new SdkInitChecker(context), callback);
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration
                .builder(sdkKey, context)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        sdk.initialize(configuration, new SdkInitListener2(callback));
    }

    public static String readSdkKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("applovin.sdk.key") : null;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public AbstractAdRequest newAdRequest(AdObserverMan observer, long waitTime) {
        return new ApplovinAdRequest(observer, waitTime);
    }

    @Override
    public BaseAdConvertor newConvertor(AdRequestState state, AdRequestParam requestParam) {
        if (ApplovinAdConvertor.isAppLovinObject(state.getPayload())) {
            return new ApplovinAdConvertor(state, requestParam);
        }
        return null;
    }
}
