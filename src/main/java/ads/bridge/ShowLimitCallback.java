package ads.bridge;

import com.telrono.overseas.advlib.trdparty.unionset.network.oqm;
import com.telrono.overseas.advlib.trdparty.unionset.network.oqmj;
import com.telrono.overseas.advlib.trdparty.unionset.network.oqml;

import java.util.Arrays;

/**
 * Chooses between two outcomes when the ad request comes back: a show-limit failure or a
 * one-element result list.
 */
public final class ShowLimitCallback implements oqmj.oqmq {

    public final oqml session;
    public final long startTime;

    public ShowLimitCallback(oqml adObserverMan, long startTime) {
        this.session = adObserverMan;
        this.startTime = startTime;
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.network.oqmj.oqmq
    public final void callback(oqm adRequestState) {
        long startTime = this.startTime;
        oqml adObserverMan = this.session;
        // A missing state and a state whose oqmb() is null are both treated as the show limit
        // being hit.
        if (adRequestState == null || adRequestState.oqmb() == null) {
            adObserverMan.oqm("1000003: Ad Show Limit");
            oqmj.oqm(adObserverMan, startTime);
            return;
        }
        // Arrays.asList gives a fixed-size list, so the receiver cannot add to it or remove from
        // it.
        oqmj.oqm(adObserverMan.oqmf(), Arrays.asList(adRequestState), startTime, adObserverMan.oqma());
    }
}
