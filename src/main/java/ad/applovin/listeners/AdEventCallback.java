/*
 * Translates named events from a UnionAd callback into calls on the ApplovinAdConvertor and the
 * caller's ADEventListener for a native feed ad. The constructor captures the adapter, two views,
 * a container and the listener. callbackMethod then switches on the event name: it forwards render
 * failures, reports exposure, runs click handling with the captured views, and passes on revenue.
 * Event names not listed do nothing.
 */
package ad.applovin.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.common.UnionAd;

public final class AdEventCallback implements UnionAd.CallbackListener {
    // 1. 引用自外部类实例
    private final ApplovinAdConvertor adapter;
    // 2. 封装通用的预处理参数
    private final View firstView;
    private final View secondView;
    private final ViewGroup container;
    // 3. 封装业务监听器
    private final IMultiAdObject.ADEventListener listener;

    public AdEventCallback(
            ApplovinAdConvertor adapter,
            View firstView,
            View secondView,
            ViewGroup container,
            IMultiAdObject.ADEventListener listener
    ) {
        this.adapter = adapter;
        this.firstView = firstView;
        this.secondView = secondView;
        this.container = container;
        this.listener = listener;
    }


    @Override
    public void callbackMethod(String eventName, Object... args) {
        try {
            // Any Throwable raised inside the switch, including one from the listener, is
            // swallowed by the surrounding catch, so a failing handler never reaches the caller of
            // callbackMethod. A null eventName also throws here, and that exception is swallowed
            // too.
            switch (eventName) {
                case "onADExposureFailed":
                    adapter.onRenderFailed(args, listener);
                    break;
                case "onADExposed":          // 广告曝光成功回调
                    AdxLogger.info("ApplovinAdConvertor", "信息流 show上报");
                    // Exposure is reported to the adapter as a dspShow event tagged native before
                    // the listener hears of it, so the report is sent even when listener is null.
                    adapter.reportEventFrom("dspShow", "native");
                    if (listener != null) {
                        listener.onADExposed();
                    }
                    break;
                case "onAdClick":              //点击回调
                    // Click handling gets the three captured views packed into one array in the
                    // order firstView, secondView, container. It runs before the listener is told,
                    // so it still happens when listener is null.
                    ApplovinAdConvertor.handleNativeClick(adapter, new Object[]{firstView, secondView, container});
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    break;
                case "onAdRevenue":
                    adapter.onRevenueEvent(args);
                    break;
            }
        } catch (Throwable throwable) {
            // 回调异常直接忽略
        }
    }
}
