/*
 * Turns splash callback keys into adapter reports and calls on the app's splash listener. Click,
 * show and close go to the listener only when it is non-null and isReady2() is false. Exposure
 * failure always tells a non-null listener and then reports a display failure. Revenue updates ad
 * info. Unknown keys are ignored.
 */
package app.ads.callbacks;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class SplashCallbackDispatcher implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;
    public final IMultiAdObject.SplashEventListener listener;

    @Override
    public final void callbackMethod(String key, Object... args) {
        switch (key) {
            case "onAdClick":
                AdxLogger.info("TopOnAdConvertor", "splash click");
                adapter.reportEvent("dspClick");
                if (listener != null && !adapter.isReady2()) {
                    listener.onAdClicked();
                }
                return;
            case "onADExposureFailed":
                AdxLogger.info("TopOnAdConvertor", "splash error", new Object[0]);
                // The failure message passed to the listener is a fixed string, and this branch
                // does not check isReady2.
                if (listener != null) {
                    listener.onAdFailed("300001: Ad render view error");
                }
                // Example: args {"no view"} reports "no view", and null or empty args report
                // "splash error"; this runs whether or not a listener exists.
                adapter.reportDisplayFailure(args != null && args.length > 0 ? String.valueOf(args[0]) : "splash error");
                return;
            case "onADExposed":
                AdxLogger.info("TopOnAdConvertor", "splash show");
                adapter.reportEvent("dspShow");
                if (listener != null && !adapter.isReady2()) {
                    listener.onAdShow();
                }
                return;
            case "onAdRevenue":
                AdxLogger.info("TopOnAdConvertor", "splash revenue");
                // Ad info is set from args before the revenue event; the splash listener is not
                // called for revenue.
                TopOnAdAdapter.setAdInfo(adapter, args);
                adapter.onRevenueEvent(args);
                return;
            case "onAdClosed":
                AdxLogger.info("TopOnAdConvertor", "splash close");
                adapter.reportEvent("dsp_close");
                if (listener != null && !adapter.isReady2()) {
                    // Close reaches the listener as onAdSkip; the splash listener here has no
                    // separate close call.
                    listener.onAdSkip();
                }
                return;
            default:
        }
    }

    public SplashCallbackDispatcher(TopOnAdAdapter adapter, IMultiAdObject.SplashEventListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
