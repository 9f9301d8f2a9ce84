/*
 * Registers this ad network with the union framework as an AdPlatform named "adx" that always
 * reports itself available. Each load gets a new AdxRequest built from the given observer and
 * timeout. A response payload accepted by CpcAdConvertor.isAdsObject is converted by a new
 * CpcAdConvertor, and any other payload gets null. Initialisation needs no work, so the callback
 * is completed at once.
 */
package com.telrono.overseas.advlib.trdparty.unionset.adapter.adx;

import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

public class AdxUnionAdapter extends AdPlatform {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getPlatformName() {
        return "adx";
    }

    @Override
    public String getSdkVersion() {
        return "1.053";
    }

    @Override
    public String getExtraInfo() {
        // Extra info is the configured country id, written as text.
        return String.valueOf(MtlConfigManager.getInstance().getCountryId());
    }

    @Override
    public AbstractAdRequest newAdRequest(AdObserverMan observerMan, long timeout) {
        return new AdxRequest(observerMan, timeout);
    }

    @Override
    public BaseAdConvertor newConvertor(AdRequestState status, AdRequestParam requestParam) {
        Object o = status.getPayload();
        if (CpcAdConvertor.isAdsObject(o)) {
            return new CpcAdConvertor(status, requestParam);
        } else {
            return null;
        }
    }

    @Override
    public void initSdk(QMConfig config, InitCallback listener) {
        // Completes synchronously on the calling thread; a null listener just skips the callback.
        if (listener != null) {
            listener.onSdkInitCompleted();
        }
    }

}
