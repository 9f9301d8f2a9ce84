/*
 * Connects the end of a CountdownHelper2 to the adapter. VideoEventForwarder attaches a new
 * instance to each progress helper it creates, so every helper finish reaches the adapter's
 * reportVideoDuration.
 */
package app.ads.callbacks;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;

/**
 * Passes the helper's finish code and reason unchanged to reportVideoDuration.
 */
public final class ProgressFinishListener implements CountdownHelper2.CountdownListener{
    public final TopOnAdAdapter adapter;

    public ProgressFinishListener(TopOnAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFinish(int code, String reason) {
        adapter.reportVideoDuration(code, reason);
    }
}
