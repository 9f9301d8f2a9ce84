/*
 * Maps named UnionAd events for a splash ad onto the adapter's reporting and the publisher's
 * SplashEventListener. callbackMethod switches on the event name. Show, click, close and expiry
 * callbacks to the user are suppressed once the adapter reports it has been released, while
 * reporting to the adapter still happens. Exceptions are not caught here, so a failing handler
 * propagates to the caller.
 */
package ad.applovin.listeners;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class SplashAdCallback implements UnionAd.CallbackListener {
    private final ApplovinAdConvertor adapter;
    private final IMultiAdObject.SplashEventListener splashListener;

    public SplashAdCallback(
            ApplovinAdConvertor adapter,
            IMultiAdObject.SplashEventListener splashListener
    ) {
        this.adapter = adapter;
        this.splashListener = splashListener;
    }

    @Override
    public void callbackMethod(String eventName, Object... args) {
        IMultiAdObject.SplashEventListener userListener = splashListener;
        // A null eventName throws NullPointerException from the switch; event names not listed are
        // ignored.
        switch (eventName) {
            case "onADExposed":          // 广告曝光成功回调
                AdxLogger.info("ApplovinAdConvertor", "splash show上报");
                adapter.reportEvent("dspShow");
                if (userListener != null && !adapter.isReleased()) {
                    userListener.onAdShow();
                }
                break;
            case "onAdClick":              //点击回调
                AdxLogger.info("ApplovinAdConvertor", "splash click上报");
                ApplovinAdConvertor.handleClick(adapter, new Object[0]);
                if (userListener != null && !adapter.isReleased()) {
                    userListener.onAdClicked();
                }
                break;
            case "onAdClosed":             // 关闭回调，通知跳过
                AdxLogger.info("ApplovinAdConvertor", "splash close上报");
                // The close event reaches the user as a skip, and dsp_close is reported after the
                // user is notified.
                if (userListener != null && !adapter.isReleased()) {
                    userListener.onAdSkip();
                }
                adapter.reportEvent("dsp_close");
                break;
            case "onADExposureFailed": // 广告曝光失败回调
                // The error text is the first argument turned into a string, or "show error" when
                // no argument is given. For example, args of {404} give "404", and a null first
                // argument gives "null".
                String errorMsg = (args != null && args.length > 0) ? String.valueOf(args[0]) : "show error";
                // This failure is delivered even after the adapter is released, unlike the other
                // user callbacks.
                if (userListener != null) {
                    userListener.onAdFailed(errorMsg);
                }
                adapter.reportDisplayFailure(errorMsg);
                break;
            case "onAdExpired":
                AdxLogger.info("ApplovinAdConvertor", "splash ad expired");
                // Expiry is reported to the ad state listener with event code 4, and only while
                // the adapter is not released.
                if (ApplovinAdConvertor.getAdStateListener1(adapter) != null && !adapter.isReleased()) {
                    ApplovinAdConvertor.getAdStateListener2(adapter).onAdEvent(4, new Bundle());
                }
                break;
            case "onAdRevenue":
                adapter.onRevenueEvent(args);
                break;
        }
    }
}
