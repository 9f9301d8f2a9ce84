/*
 * Handles a click on a close control. It sends event code 2 with an empty Bundle to the adapter's
 * ad state listener if one is set, then removes the touch overlay and reports "dsp_close".
 */
package app.ads.callbacks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;

public final class CloseClickListener implements View.OnClickListener {
    public final TopOnAdAdapter adapter;
    /**
     * This is the view given at construction and is what removeTouchOverlay receives; the clicked
     * view passed to onClick is not used.
     */
    public final View view;
    public final ViewGroup container;

    public CloseClickListener(TopOnAdAdapter adapter, View view, ViewGroup container) {
        this.adapter = adapter;
        this.view = view;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        if (TopOnAdAdapter.getAdStateListener3(adapter) != null) {
            TopOnAdAdapter.getAdStateListener4(adapter).onAdEvent(2, new Bundle());
        }
        adapter.removeTouchOverlay(this.view, container);
        adapter.reportEvent("dsp_close");
    }
}
