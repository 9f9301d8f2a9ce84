/*
 * On each countdown tick, stores the tick count in the adapter's configValue and writes it onto
 * the skip view through setSkipViewText.
 */
package ad.applovin.listeners;

import android.view.View;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper;

public final class ProgressTickListener implements CountdownHelper.TickListener {
    public final ApplovinAdConvertor adapter;
    public final View view;

    public ProgressTickListener(ApplovinAdConvertor c, View view1) {
        this.adapter = c;
        this.view = view1;
    }

    @Override
    public final void onTick(int tickCount) {
        // Any Throwable is swallowed, so an error updating the view never propagates into
        // CountdownHelper.
        try {
            // The assignment runs first, so configValue holds the new tick count even if
            // setSkipViewText then throws.
            ApplovinAdConvertor.setSkipViewText(this.view, this.adapter.configValue = tickCount);
        } catch (Throwable ignored) {
        }
    }
}
