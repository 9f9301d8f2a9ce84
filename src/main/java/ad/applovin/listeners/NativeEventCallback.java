/*
 * Handles events for a self-rendered native ad. Each click, show, revenue or exposure-failure
 * event is reported through the adapter, and clicks and shows are also passed to the event
 * listener when it is non-null. Unlike the interaction callback, there is no isReady2() check, and
 * close and refresh names are ignored.
 */
package ad.applovin.listeners;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class NativeEventCallback implements UnionAd.CallbackListener {
    public final ApplovinAdConvertor adapter;
    public final IMultiAdObject.ADEventListener listener;

    public NativeEventCallback(ApplovinAdConvertor c, IMultiAdObject.ADEventListener ml) {
        this.adapter = c;
        this.listener = ml;
    }

    @Override
    public final void callbackMethod(String a, Object... objects) {
        IMultiAdObject.ADEventListener l = this.listener;
        ApplovinAdConvertor c = this.adapter;
        switch (a) {
            case "onAdClick": {
                AdxLogger.info("ApplovinAdConvertor", "自渲染信息流 click上报", new Object[0]);
                c.reportEvent("dspClick");
                if (l != null) {
                    l.onAdClick();
                }

                return;
            }
            case "onADExposed": {
                AdxLogger.info("ApplovinAdConvertor", "自渲染信息流 show上报");
                // Exposure goes through reportEventFrom with the source tag "native", while the
                // click above uses plain reportEvent.
                c.reportEventFrom("dspShow","native");
                if (l != null) {
                    l.onADExposed();
                }

                return;
            }
            case "onAdRevenue": {
                c.onRevenueEvent(objects);
                return;
            }
            case "onADExposureFailed": {
                // This is the last case, so it falls off the switch without a return. The listener
                // may be null and is passed on as is.
                c.onRenderFailed(objects, l);
            }
        }
    }
}
