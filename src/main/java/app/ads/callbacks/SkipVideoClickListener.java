/*
 * Handles a click on the skip control of a video ad. It ends the adapter's progress helper with
 * reason "SKIP_VIDEO", tells a video-capable listener the ad was skipped, and sends event code 2
 * to the ad state listener. It then reports "dsp_close" and removes the touch overlay from the
 * container.
 */
package app.ads.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;

public final class SkipVideoClickListener implements View.OnClickListener {
    public final TopOnAdAdapter adapter;
    public final IMultiAdObject.ADEventListener listener;
    public final View view;
    public final ViewGroup container;

    public SkipVideoClickListener(TopOnAdAdapter adapter, IMultiAdObject.ADEventListener listener, View view, ViewGroup container) {
        this.adapter = adapter;
        this.listener = listener;
        this.view = view;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // The helper is finished and then set to null, so a later
        // VideoEventForwarder.onVideoAdComplete finds null and does not finish it again with
        // "VIDEO_FINISH".
        if (adapter.utilsHelper != null) {
            adapter.utilsHelper.finishWithReason("SKIP_VIDEO");
            adapter.utilsHelper = null;
        }
        // Only listeners that also implement ADVideoEventListener hear of the skip; plain event
        // listeners get nothing here.
        if (listener instanceof IMultiAdObject.ADVideoEventListener) {
            ((IMultiAdObject.ADVideoEventListener) listener).onVideoAdSkip();
        }
        if (TopOnAdAdapter.getAdStateListener5(adapter) != null) {
            TopOnAdAdapter.getAdStateListener6(adapter).onAdEvent(2, new Bundle());
        }
        adapter.reportEvent("dsp_close");
        // The overlay removed is the view captured at construction, not the clicked view.
        adapter.removeTouchOverlay(this.view, container);
    }
}
