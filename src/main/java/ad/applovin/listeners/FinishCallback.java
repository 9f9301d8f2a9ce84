/*
 * Forwards a finished countdown from CountdownHelper2 to the adapter's reportVideoDuration,
 * passing the time and sku values unchanged.
 */
package ad.applovin.listeners;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.utils.CountdownHelper2;

public final class FinishCallback implements CountdownHelper2.CountdownListener {
    public final ApplovinAdConvertor adapter;

    public FinishCallback(ApplovinAdConvertor c) {
        this.adapter = c;
    }

    @Override
    public final void onFinish(int time, String sku) {
        this.adapter.reportVideoDuration(time, sku);
    }
}
