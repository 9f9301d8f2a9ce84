/*
 * Receives paid-revenue notifications from the AppLovin MAX SDK and routes them to an
 * ApplovinAdRequest, with the behaviour chosen by the int type given at construction. Every type
 * reports revenue when the ad is non-null. Type 0 also logs the ad's details and may ask for a
 * refresh, and type 1 signals exposure first. Type 2 and any other value only report.
 */
package ad.applovin.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest;

public final class AdRevenueListener implements MaxAdRevenueListener {
    private final int type;
    private final ApplovinAdRequest wrapper;

    public AdRevenueListener(ApplovinAdRequest wrapper, int type) {
        this.type = type;
        this.wrapper = wrapper;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        switch (type) {
            case 0:
                if (ad != null) {
                    ApplovinAdRequest.reportRevenue(wrapper, ad);
                    if (AdxLogger.isLoggable()) {
                        AdxLogger.info("ApplovinAdRequest",
                                "loadBanner-onAdRevenuePaid：--applovinad--AdShow -- " +
                                        "NetworkName:" + ad.getNetworkName()
                                        + " Placement:" + ad.getPlacement()
                                        + "  NetworkPlacement" + ad.getNetworkPlacement()
                                        + " revenue " + ad.getRevenue()
                                        + " RevenuePrecision " + ad.getRevenuePrecision()
                        );
                    }
                }
                // This check runs even when ad is null. Once the wrapper's revenueReported flag is
                // set and its request type is positive, each later revenue callback fires
                // onAdRefresh. For example, request type 1 with the flag set triggers a refresh,
                // while request type 0 never does.
                if (wrapper.revenueReported && ApplovinAdRequest.getRequestType(wrapper) > 0) {
                    wrapper.callbackAdEvent("onAdRefresh");
                }
                break;
            case 1:
                if (ad != null) {
                    // Exposure is signalled before revenue is reported, so listeners see
                    // onADExposed ahead of the revenue report.
                    wrapper.callbackAdEvent("onADExposed");
                    ApplovinAdRequest.reportRevenue(wrapper, ad);
                }
                break;
            case 2:
                if (ad != null) {
                    ApplovinAdRequest.reportRevenue(wrapper, ad);
                }
                break;
            default:
                if (ad != null) {
                    ApplovinAdRequest.reportRevenue(wrapper, ad);
                }
                break;
        }
    }

}
