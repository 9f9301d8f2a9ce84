/*
 * Turns string-keyed banner callbacks from the union ad layer into adapter event reports and calls
 * on the app's banner listener. Each recognised key logs a line and then reports to the adapter,
 * updates its ad info or hands off to it. The listener is called only when it is non-null and
 * adapter.isReady2() returns false. Unknown keys fall through and do nothing.
 */
package app.ads.callbacks;

import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class BannerCallbackDispatcher implements UnionAd.CallbackListener {
    public final TopOnAdAdapter adapter;
    public final AdRequestParam.ADBannerListener listener;

    @Override
    public final void callbackMethod(String key, Object... args) {
        // A String switch matches keys exactly and throws NullPointerException if key is null.
        switch (key) {
            case "onAdClick":
                AdxLogger.info("TopOnAdConvertor", "banner click");
                // Clicks are reported through reportEventFrom with a null second argument; the
                // other keys here use reportEvent.
                adapter.reportEventFrom("dspClick", (String) null);
                if (listener != null && !adapter.isReady2()) {
                    listener.onAdClick();
                }
                return;
            case "onADExposureFailed":
                AdxLogger.info("TopOnAdConvertor", "banner error");
                // Failure handling, including any call on the listener, is passed to
                // onRenderFailed along with the raw args.
                adapter.onRenderFailed(args, listener);
                return;
            case "onAdRefresh":
                AdxLogger.info("TopOnAdConvertor", "banner refresh");
                // Ad info is set from args before refreshAd runs and before the bundle is built,
                // so getSearchId and getAdSource are read after both calls.
                TopOnAdAdapter.setAdInfo(adapter, args);
                adapter.refreshAd(new Object[0]);
                if (listener != null && !adapter.isReady2()) {
                    // The refresh bundle carries two string keys, "requestId" and "adSrc", for the
                    // listener to read.
                    Bundle refreshBundle = new Bundle();
                    refreshBundle.putString("requestId", adapter.getSearchId());
                    refreshBundle.putString("adSrc", adapter.getAdSource());
                    listener.onAdRefresh(refreshBundle);
                }
                return;
            case "onADExposed":
                AdxLogger.info("TopOnAdConvertor", "banner show");
                adapter.reportEvent("dspShow");
                if (listener != null && !adapter.isReady2()) {
                    listener.onADExposed();
                }
                return;
            case "onAdRevenue":
                AdxLogger.info("TopOnAdConvertor", "banner revenue");
                // Revenue updates ad info first and then passes the same args to onRevenueEvent;
                // the banner listener is not told.
                TopOnAdAdapter.setAdInfo(adapter, args);
                adapter.onRevenueEvent(args);
                return;
            case "onAdClosed":
                AdxLogger.info("TopOnAdConvertor", "banner close");
                adapter.reportEvent("dsp_close");
                if (listener != null && !adapter.isReady2()) {
                    listener.onAdClose();
                }
                return;
            default:
        }
    }

    public BannerCallbackDispatcher(TopOnAdAdapter adapter, AdRequestParam.ADBannerListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
