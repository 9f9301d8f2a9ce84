/*
 * Click handler for an ad's close control. It notifies the adapter's ad state listener with event
 * code 2 and an empty Bundle when one is present, removes the touch overlay from the given view
 * and container, then reports a dsp_close event.
 */
package ad.applovin.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;

public final class CloseClickListener2 implements View.OnClickListener {
    private final ApplovinAdConvertor adapter;
    private final View view;
    private final ViewGroup container;

    public CloseClickListener2(
            ApplovinAdConvertor adapter,
            View view,
            ViewGroup container) {
        this.adapter = adapter;
        this.view = view;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (ApplovinAdConvertor.getAdStateListener3(adapter) != null) {
            ApplovinAdConvertor.getAdStateListener4(adapter).onAdEvent(2, new Bundle());
        }
        // Overlay removal and the close report run whether or not a state listener exists.
        adapter.removeTouchOverlay(view, container);
        adapter.reportEvent("dsp_close");
    }
}
