/*
 * Handles a tap on the banner's close view. It sends event code 2 with an empty Bundle to the
 * state listener when one exists, reports "dsp_close", and then has the adapter remove the touch
 * overlay using the view and container captured at construction. The clicked view passed to
 * onClick is not used.
 */
package ad.applovin.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;

public final class CloseClickListener implements View.OnClickListener {
    public final ApplovinAdConvertor adapter;
    public final IMultiAdObject.ADStateListener stateListener;
    public final View view;
    public final ViewGroup container;

    public CloseClickListener(ApplovinAdConvertor c, IMultiAdObject.ADStateListener msp, View view1, ViewGroup viewGroup) {
        this.adapter = c;
        this.stateListener = msp;
        this.view = view1;
        this.container = viewGroup;
    }

    @Override
    public final void onClick(View view1) {
        if (this.stateListener != null) {
            Bundle bundle = new Bundle();
            this.stateListener.onAdEvent(2, bundle);
        }

        this.adapter.reportEvent("dsp_close");
        this.adapter.removeTouchOverlay(this.view, this.container);
    }
}
