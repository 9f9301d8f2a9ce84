package listeners;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdRevenueListener;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;

import app.ads.callbacks.RewardVideoLoadTask;

/**
 * Revenue of a TopOn rewarded video (type 23, owner: the RewardVideoLoadTask that loads it), handed
 * to the task's adapter.
 */
public final class TaggedRevenueListener implements ATAdRevenueListener {

    public final Object owner;
    public final int type;

    public TaggedRevenueListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo adInfo) {
        TopOnAdapter.notifyAdRevenue((TopOnAdapter) ((RewardVideoLoadTask) owner).payload, adInfo);
    }
}
