/*
 * Turns interstitial callback keys into adapter reports and calls on two app listeners plus the
 * adapter's media state listener. Show and click go to the event listener, close goes to the state
 * listener as event code 2, and video start, end and error go to the media state listener. Most
 * forwards are skipped while adapter.isReady2() is true; video error and revenue do not check it.
 * Unknown keys are ignored.
 */
package app.ads.callbacks;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class InterstitialCallbackDispatcher implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;
    public final IMultiAdObject.ADEventListener eventListener;
    public final IMultiAdObject.ADStateListener stateListener;

    @Override
    public final void callbackMethod(String key, Object... args) {
        switch (key) {
            case "onADExposed":
                AdxLogger.info("TopOnAdConvertor", "interstitial show");
                adapter.reportEvent("dspShow");
                if (eventListener != null && !adapter.isReady2()) {
                    eventListener.onADExposed();
                }
                return;
            case "onADExposureFailed":
                AdxLogger.info("TopOnAdConvertor", "interstitial show error");
                // onRenderFailed receives the raw args and the event listener and decides what to
                // report.
                adapter.onRenderFailed(args, eventListener);
                return;
            case "onAdClick":
                AdxLogger.info("TopOnAdConvertor", "interstitial click");
                adapter.reportEvent("dspClick");
                if (eventListener != null && !adapter.isReady2()) {
                    eventListener.onAdClick();
                }
                return;
            case "onAdClosed":
                AdxLogger.info("TopOnAdConvertor", "interstitial close");
                adapter.reportEvent("dsp_close");
                // Close is sent to the state listener, not the event listener, as event code 2
                // with an empty Bundle.
                if (stateListener != null && !adapter.isReady2()) {
                    stateListener.onAdEvent(2, new Bundle());
                }
                return;
            case "onADVideoStart":
                // Video start and end are not logged or reported to the adapter; they only reach
                // the media state listener.
                if (TopOnAdAdapter.getMediaStateListener7(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getMediaStateListener8(adapter).onVideoStart();
                }
                return;
            case "onADVideoEnd":
                if (TopOnAdAdapter.getMediaStateListener9(adapter) != null && !adapter.isReady2()) {
                    TopOnAdAdapter.getMediaStateListener10(adapter).onVideoCompleted();
                }
                return;
            case "onADVideoError":
                if (TopOnAdAdapter.getMediaStateListener11(adapter) != null) {
                    Bundle errorBundle = new Bundle();
                    // Example: args {"timeout"} gives "timeout", null or empty args give
                    // "interstitial video error", and a null first element gives "null" through
                    // String.valueOf.
                    String errorMsg = (args != null && args.length > 0) ? String.valueOf(args[0]) : "interstitial video error";
                    errorBundle.putString("error_msg", errorMsg);
                    TopOnAdAdapter.getMediaStateListener12(adapter).onVideoError(errorBundle);
                }
                return;
            case "onAdRevenue":
                AdxLogger.info("TopOnAdConvertor", "interstitial revenue");
                // Ad info is set from args before the revenue event is reported; no listener is
                // called for revenue.
                TopOnAdAdapter.setAdInfo(adapter, args);
                adapter.onRevenueEvent(args);
                return;
            default:
        }
    }

    public InterstitialCallbackDispatcher(TopOnAdAdapter adapter, IMultiAdObject.ADEventListener eventListener, IMultiAdObject.ADStateListener stateListener) {
        this.adapter = adapter;
        this.eventListener = eventListener;
        this.stateListener = stateListener;
    }
}
