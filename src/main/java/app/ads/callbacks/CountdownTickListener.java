/*
 * On each countdown tick, stores the remaining count in adapter.configValue and redraws the skip
 * view's text from it, so later reads of configValue see the latest tick.
 */
package app.ads.callbacks;

import android.view.View;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper;

public final class CountdownTickListener implements CountdownHelper.TickListener {
    public final TopOnAdAdapter adapter;
    public final View view;

    public CountdownTickListener(TopOnAdAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void onTick(int remaining) {
        // Any exception from the update is swallowed so that a failed tick never reaches
        // CountdownHelper.
        try {
            adapter.configValue = remaining;
            TopOnAdAdapter.updateSkipViewText(remaining, view);
        } catch (Throwable ignored) {
        }
    }
}
