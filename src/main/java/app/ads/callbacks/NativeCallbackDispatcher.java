/*
 * Turns native ad callback keys into adapter reports and event listener calls. Exposure is
 * reported with a "native" source, clicks go through the adapter's invokeSuper with the view,
 * layout and container, and revenue updates ad info. Unlike the other dispatchers, calls here do
 * not check isReady2, and every Throwable is caught and dropped.
 */
package app.ads.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class NativeCallbackDispatcher implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;
    public final View view;
    public final RelativeLayout layout;
    public final ViewGroup container;
    public final IMultiAdObject.ADEventListener listener;

    @Override
    public final void callbackMethod(String key, Object... args) {
        // Catching Throwable means any failure in the adapter or the listener is silently lost;
        // the caller never sees it.
        try {
            switch (key) {
                case "onADExposed":
                    AdxLogger.info("TopOnAdConvertor", "信息流 show上报");
                    // Exposure is reported through reportEventFrom with "native" as the second
                    // argument, not through reportEvent.
                    adapter.reportEventFrom("dspShow", "native");
                    if (listener != null) {
                        listener.onADExposed();
                    }
                    return;
                case "onADExposureFailed":
                    // Render failure handling is passed to onRenderFailed with the raw args and
                    // the listener.
                    adapter.onRenderFailed(args, listener);
                    return;
                case "onAdClick":
                    // invokeSuper gets an Object array of view, layout and container in that
                    // order, and runs before the listener hears of the click.
                    TopOnAdAdapter.invokeSuper(adapter, new Object[]{view, layout, container});
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    return;
                case "onAdRevenue":
                    TopOnAdAdapter.setAdInfo(adapter, args);
                    adapter.onRevenueEvent(args);
                    return;
                default:
            }
        } catch (Throwable ignored) {
        }
    }

    public NativeCallbackDispatcher(TopOnAdAdapter adapter, View view, RelativeLayout layout, ViewGroup container, IMultiAdObject.ADEventListener listener) {
        this.adapter = adapter;
        this.view = view;
        this.layout = layout;
        this.container = container;
        this.listener = listener;
    }
}
