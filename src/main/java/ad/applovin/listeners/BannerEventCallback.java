/*
 * Routes banner ad events, delivered by name through UnionAd.CallbackListener, to
 * ApplovinAdConvertor reporting and to the app's banner and state listeners. The constructor
 * captures the adapter, both listeners and three views. callbackMethod switches on the event
 * string, logs it, reports it through the adapter, and then calls the banner or state listener if
 * that listener is non-null. Event names not listed in the switch fall through and do nothing.
 */
package ad.applovin.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class BannerEventCallback implements UnionAd.CallbackListener {
    public final ApplovinAdConvertor adapter;
    public final AdRequestParam.ADBannerListener bannerListener;
    public final IMultiAdObject.ADStateListener stateListener;
    public final View view;
    public final View closeView;
    public final ViewGroup container;

    public BannerEventCallback(ApplovinAdConvertor c, AdRequestParam.ADBannerListener mb, IMultiAdObject.ADStateListener msp, View view, View closeView, ViewGroup container) {
        this.adapter = c;
        this.bannerListener = mb;
        this.stateListener = msp;
        this.view = view;
        this.closeView = closeView;
        this.container = container;
    }

    @Override
    public final void callbackMethod(String a, Object... objects) {
        AdRequestParam.ADBannerListener l = this.bannerListener;
        ApplovinAdConvertor adapter = this.adapter;
        IMultiAdObject.ADStateListener sl = this.stateListener;
        // A switch on a String calls hashCode on it, so a null event name throws
        // NullPointerException here.
        switch (a) {
            case "onAdClick": {
                // The first element of getCustomTags is read directly, so an empty tag array would
                // throw ArrayIndexOutOfBoundsException before the click is dispatched.
                AdxLogger.info("ApplovinAdConvertor", "banner click上报 clickFrom " + ApplovinAdConvertor.getCustomTags(adapter)[0]);
                // The views are passed in a fixed order: ad view, then close view, then container.
                // Click reporting is left to dispatchClick, unlike the other callbacks, which
                // report "dspClick" themselves.
                ApplovinAdConvertor.dispatchClick(adapter, new Object[]{this.view, this.closeView, this.container});
                if (l != null) {
                    l.onAdClick();
                }

                return;
            }
            case "onADExposed": {
                AdxLogger.info("ApplovinAdConvertor", "banner show上报");
                adapter.reportEvent("dspShow");
                if (l != null) {
                    l.onADExposed();
                }

                return;
            }
            case "onAdRevenue": {
                adapter.onRevenueEvent(objects);
                return;
            }
            case "onADExposureFailed": {
                AdxLogger.info("ApplovinAdConvertor", "banner show fail上报");
                // The raw payload and the banner listener go to the adapter unchanged, so any
                // failure callback to the app comes from onRenderFailed.
                adapter.onRenderFailed(objects, l);
                return;
            }
            case "onAdClosed": {
                AdxLogger.info("ApplovinAdConvertor", "banner close上报");
                // Close is reported before the state listener gets event code 2 with an empty
                // Bundle, the same code CloseClickListener sends.
                adapter.reportEvent("dsp_close");
                if (sl != null) {
                    Bundle bundle = new Bundle();
                    sl.onAdEvent(2, bundle);
                    return;
                }
                break;
            }
            case "onAdRefreshFail": {
                AdxLogger.info("ApplovinAdConvertor", "banner refresh fail上报");
                adapter.reportEvent("dspRefreshFail");
                if (l != null) {
                    String message;
                    // With no payload the message falls back to "refresh error". Otherwise
                    // String.valueOf turns a null first element into "null".
                    if (objects != null && objects.length > 0) {
                        message = String.valueOf(objects[0]);
                    } else {
                        message = "refresh error";
                    }

                    l.onAdRefreshFailed(message);
                    return;
                }
                break;
            }
            case "onAdRefresh": {
                AdxLogger.info("ApplovinAdConvertor", "banner refresh");
                // refreshAd runs before the bundle is built, so requestId and adSrc are read from
                // the adapter after the refresh call.
                adapter.refreshAd(new Object[0]);
                if (l != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestId", adapter.getSearchId());
                    bundle.putString("adSrc", adapter.getAdSource());
                    l.onAdRefresh(bundle);
                    return;
                }
            }
        }
    }
}
