/*
 * BannerAdHandler attaches this listener to each loaded banner. It turns the SDK's close event
 * into a logged hidden callback on that handler's MAX listener, reading the format, placement and
 * listener from the handler; other codes are dropped.
 */
package telrono.adapter;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.max.QunionMediationAdapter1;

public final class BannerStateListener implements IMultiAdObject.ADStateListener {
    public final BannerAdHandler parent;

    public BannerStateListener(BannerAdHandler owner) {
        this.parent = owner;
    }

    @Override
    public void onAdEvent(int eventCode, Bundle payload) {
        // Event 2 is the ad being closed
        if (eventCode == 2) {
            QunionMediationAdapter1 adp = parent.adapter;
            StringBuilder b = new StringBuilder();
            b.append(parent.adFormat.getLabel()).append(" ad hidden: ");
            b.append(parent.placementId);
            adp.log(b.toString());
            parent.listener.onAdViewAdHidden();
        }
    }
}
