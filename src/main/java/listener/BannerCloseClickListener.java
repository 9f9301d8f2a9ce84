package listener;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.aggregate.imp.AggregateBannerAd;
import com.telrono.overseas.advlib.core.ICliBundle;

/**
 * Close button of one page of an aggregate banner: tells the banner's state listener (if set)
 * that this ad was closed, event 2, with the page's bundle.
 */
public final class BannerCloseClickListener implements View.OnClickListener {

    public final AggregateBannerAd bannerAd;
    public final ICliBundle cliBundle;

    public BannerCloseClickListener(AggregateBannerAd bannerAd, ICliBundle cliBundle) {
        this.bannerAd = bannerAd;
        this.cliBundle = cliBundle;
    }

    @Override
    public void onClick(View v) {
        if (bannerAd.stateListener != null) {
            bannerAd.stateListener.onAdEvent(2, cliBundle.tbundle);
        }
    }
}
