/*
 * Answers whether the AppLovin SDK for the stored context has finished initializing, asking
 * AppLovinSdk.getInstance on every call rather than caching the answer.
 */
package ad.applovin.listeners;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseSdkInit;

/**
 * SDK初始化信号
 */
public final class SdkInitChecker implements BaseSdkInit.SdkInitializedChecker {
    public  final  Context appContext;
    public SdkInitChecker(Context appContext) {
        this.appContext=appContext;
    }

    @Override
    public boolean isInitialized() {
        return AppLovinSdk.getInstance(appContext).isInitialized();
    }

}
