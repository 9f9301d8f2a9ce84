/*
 * Turns named callback events from the union ad layer into reports on a TopOnAdAdapter and calls
 * on an optional IMultiAdObject event listener. callbackMethod switches on the method name, and
 * each known event is logged. Most events also report an event string through adapter.reportEvent.
 * The listener is called only when it is non-null, or, for the video events, only when it also
 * implements MediaStateListener. Names that match no case are ignored.
 */
package app.ads.callbacks;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class NativeAdEventBridge implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;
    /**
     * May be null. Each use is guarded by a null check or an instanceof test, and instanceof is
     * false for null.
     */
    public final IMultiAdObject.ADEventListener listener;

    public NativeAdEventBridge(TopOnAdAdapter adapter, IMultiAdObject.ADEventListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void callbackMethod(String methodName, Object... args) {
        IMultiAdObject.ADEventListener adEventListener;
        switch (methodName) {
            // Revenue first copies args into the adapter's ad info through setAdInfo, then passes
            // the same args to onRevenueEvent. No event string is reported and the listener is not
            // called.
            case "onAdRevenue":
                AdxLogger.info("TopOnAdConvertor", "splash revenue");
                TopOnAdAdapter.setAdInfo(this.adapter, args);
                this.adapter.onRevenueEvent(args);
                return;
            case "onADExposed":
                AdxLogger.info("TopOnAdConvertor", "native show");
                this.adapter.reportEvent("dspShow");
                adEventListener = this.listener;
                if (adEventListener != null) {
                    adEventListener.onADExposed();
                    return;
                }
                return;
            case "onAdClick":
                AdxLogger.info("TopOnAdConvertor", "native click");
                this.adapter.reportEvent("dspClick");
                adEventListener = this.listener;
                if (adEventListener != null) {
                    adEventListener.onAdClick();
                    return;
                }
                return;
            // The video events need listener to implement MediaStateListener. A plain
            // ADEventListener gets no call, but the dspVideoStart or dspVideoEnd report is still
            // made.
            case "onADVideoStart":
                AdxLogger.info("TopOnAdConvertor", "native start");
                this.adapter.reportEvent("dspVideoStart");
                adEventListener = this.listener;
                if (adEventListener instanceof IMultiAdObject.MediaStateListener) {
                    ((IMultiAdObject.MediaStateListener) adEventListener).onVideoStart();
                    return;
                }
                return;
            case "onADVideoEnd":
                AdxLogger.info("TopOnAdConvertor", "native end");
                this.adapter.reportEvent("dspVideoEnd");
                adEventListener = this.listener;
                if (adEventListener instanceof IMultiAdObject.MediaStateListener) {
                    ((IMultiAdObject.MediaStateListener) adEventListener).onVideoCompleted();
                    return;
                }
                return;
            case "onADVideoError":
                AdxLogger.info("TopOnAdConvertor", "native error");
                // When the media state listener is null, no error bundle is built and the listener is not told.
                if (TopOnAdAdapter.getMediaStateListener1(this.adapter) != null) {
                    // The message defaults to native video error and is replaced by String.valueOf
                    // of the first argument when there is one, so a null first argument gives the
                    // text null. The code in this branch is always 300001.
                    String errorMsg = "native video error";
                    if (args != null && args.length > 0) {
                        errorMsg = String.valueOf(args[0]);
                    }
                    Bundle errorBundle = new Bundle();
                    errorBundle.putInt("error_code", 300001);
                    errorBundle.putString("error_msg", errorMsg);
                    adEventListener = this.listener;
                    if (adEventListener instanceof IMultiAdObject.MediaStateListener) {
                        ((IMultiAdObject.MediaStateListener) adEventListener).onVideoError(errorBundle);
                        return;
                    }
                    return;
                }
                return;
            case "onAdClosed":
                AdxLogger.info("TopOnAdConvertor", "native close");
                // Closing reports dsp_close, then sends event code 2 with an empty Bundle to the
                // adapter's ad state listener rather than to listener.
                TopOnAdAdapter currentAdapter = this.adapter;
                currentAdapter.reportEvent("dsp_close");
                if (TopOnAdAdapter.getAdStateListener1(currentAdapter) != null) {
                    TopOnAdAdapter.getAdStateListener2(currentAdapter).onAdEvent(2, new Bundle());
                    return;
                }
                return;
        }
    }
}
