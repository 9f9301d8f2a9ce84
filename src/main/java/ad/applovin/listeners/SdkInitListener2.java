/*
 * Bridges AppLovin's initialization-finished callback into the shared init flow: when the SDK
 * reports it is ready, this logs and hands the stored InitCallback to BaseSdkInit.onNativeSuccess
 * under the ApplovinSDK tag.
 */
package ad.applovin.listeners;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseSdkInit;

/**
 * SDK初始化监听2
 */
public final  class SdkInitListener2 implements AppLovinSdk.SdkInitializationListener {
    public final  AdPlatform.InitCallback initCallback;
    public SdkInitListener2(AdPlatform.InitCallback initCallback) {
        this.initCallback=initCallback;
    }
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        //SDK初始化完成
        AdxLogger.info("ApplovinSDK","初始化完成");
        // The configuration argument is ignored, so success is signalled unconditionally once this
        // callback fires.
        BaseSdkInit.onNativeSuccess("ApplovinSDK",initCallback);

    }

}
