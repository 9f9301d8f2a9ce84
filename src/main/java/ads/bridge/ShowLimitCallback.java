/*
 * Turns one ad request's outcome into either a loaded-ad notification or a no-more-ads report for
 * the session it was created with. Both carry the start time captured at construction.
 */
package ads.bridge;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;

import java.util.Arrays;

public final class ShowLimitCallback implements AdRequestDispatcher.Callback {

    public final AdObserverMan session;
    public final long startTime;

    public ShowLimitCallback(AdObserverMan adObserverMan, long startTime) {
        this.session = adObserverMan;
        this.startTime = startTime;
    }

    @Override // com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher.Callback
    public final void callback(AdRequestState adRequestState) {
        long startTime = this.startTime;
        AdObserverMan adObserverMan = this.session;
        // A missing state and a state whose getPayload() is null are both treated as the show limit
        // being hit.
        if (adRequestState == null || adRequestState.getPayload() == null) {
            // The session's request key is overwritten with the show-limit code before the no-ads
            // report is sent.
            adObserverMan.setRequestKey("1000003: Ad Show Limit");
            AdRequestDispatcher.reportNoMoreAds(adObserverMan, startTime);
            return;
        }
        // On success the single state is wrapped in a one-element list, with the request params
        // and extras taken from the session.
        AdRequestDispatcher.notifyAdLoaded(adObserverMan.getRequestParam(), Arrays.asList(adRequestState), startTime, adObserverMan.getAdExtras());
    }
}
