/*
 * Handles interaction ad events by name. Click, show and close are always reported through the
 * adapter. The app's event and state listeners are called only when they are non-null and the
 * adapter's isReady2() returns false. Revenue and exposure-failure payloads go straight to the
 * adapter, and event names not listed are ignored.
 */
package ad.applovin.listeners;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class InteractionEventCallback implements UnionAd.CallbackListener {
    public final ApplovinAdConvertor adapter;
    public final IMultiAdObject.ADEventListener eventListener;
    public final IMultiAdObject.ADStateListener stateListener;

    public InteractionEventCallback(ApplovinAdConvertor c, IMultiAdObject.ADEventListener ml, IMultiAdObject.ADStateListener msp) {
        this.adapter = c;
        this.eventListener = ml;
        this.stateListener = msp;
    }

    @Override
    public final void callbackMethod(String a, Object... objects) {
        Bundle bundle;
        IMultiAdObject.ADEventListener l = this.eventListener;
        IMultiAdObject.ADStateListener sl = this.stateListener;
        ApplovinAdConvertor c = this.adapter;
        switch (a) {
            case "onAdClick": {
                AdxLogger.info("ApplovinAdConvertor", "InteractionAd click上报");
                c.reportEvent("dspClick");
                // Only the listener call depends on isReady2(). "dspClick" has already been
                // reported whatever it returns.
                if (l != null && !c.isReady2()) {
                    l.onAdClick();
                }

                return;
            }
            case "onADExposed": {
                AdxLogger.info("ApplovinAdConvertor", "InteractionAd show上报");
                c.reportEvent("dspShow");
                if (l != null && !c.isReady2()) {
                    l.onADExposed();
                }

                return;
            }
            case "onAdRevenue": {
                c.onRevenueEvent(objects);
                return;
            }
            case "onADExposureFailed": {
                AdxLogger.info("ApplovinAdConvertor", "InteractionAd onADExposureFailed");
                // The failure path has no isReady2() check. The event listener goes to
                // onRenderFailed as is, even when it is null.
                c.onRenderFailed(objects, l);
                return;
            }
            case "onAdClosed": {
                AdxLogger.info("ApplovinAdConvertor", "InteractionAd onADClosed");
                // The state listener is notified before "dsp_close" is reported, the reverse of
                // the order in CloseClickListener.
                if (sl != null && !c.isReady2()) {
                    bundle = new Bundle();
                    sl.onAdEvent(2, bundle);
                }

                c.reportEvent("dsp_close");
            }
        }
    }
}
