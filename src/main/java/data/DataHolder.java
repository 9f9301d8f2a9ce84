package data;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;

import app.ads.callbacks.AdLoadTask;

/**
 * Revenue listener of a TopOn ad: type 25 for the interstitial (owner: the AdLoadTask that loads
 * it), type 26 for the banner (owner: the TopOnAdapter). Either way the revenue goes to the adapter.
 */
public final class DataHolder implements ATAdRevenueListener {

    public final Object owner;
    public final int type;

    public DataHolder(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo adInfo) {
        TopOnAdapter adapter = type == 25 ? ((AdLoadTask) owner).adapter : (TopOnAdapter) owner;
        TopOnAdapter.notifyAdRevenue(adapter, adInfo);
    }
}
