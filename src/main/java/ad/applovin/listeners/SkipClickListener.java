/*
 * Click handler for a video ad's skip control. It ends the adapter's running completion timer with
 * reason SKIP_VIDEO and clears it. It tells the listener of the skip when that listener is an
 * ADVideoEventListener, notifies the ad state listener with event code 2, reports dsp_close, and
 * finally removes the touch overlay.
 */
package ad.applovin.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;

/**
 * 跳过点击监听
 */
public final class SkipClickListener implements View.OnClickListener {
    private final ApplovinAdConvertor adapter;
    private final IMultiAdObject.ADEventListener listener;
    private final View view;
    private final ViewGroup container;

    public SkipClickListener(
            ApplovinAdConvertor adapter,
            IMultiAdObject.ADEventListener listener,
            View view,
            ViewGroup container) {
        this.adapter = adapter;
        this.listener = listener;
        this.view = view;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (adapter.videoController != null) {
            adapter.videoController.finishWithReason("SKIP_VIDEO");
            // Clearing the field after finishing means a later skip or video completion finds no
            // controller and does not finish it a second time.
            adapter.videoController = null;
        }
        // instanceof is false for null, so a null listener is simply passed over.
        if (listener instanceof IMultiAdObject.ADVideoEventListener) {
            ((IMultiAdObject.ADVideoEventListener) listener).onVideoAdSkip();
        }
        if (ApplovinAdConvertor.getAdStateListener5(adapter) != null) {
            ApplovinAdConvertor.getAdStateListener6(adapter).onAdEvent(2, new Bundle());
        }
        adapter.reportEvent("dsp_close");

        adapter.removeTouchOverlay(view, container);
    }
}
