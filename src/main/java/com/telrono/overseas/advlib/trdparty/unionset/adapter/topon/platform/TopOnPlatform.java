package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.platform;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnSdk;
import com.telrono.overseas.advlib.trdparty.unionset.common.AbstractAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.common.AdPlatform;
import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdObserverMan;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;
import com.telrono.overseas.advlib.trdparty.unionset.network.BiddingConfigManager;

/**
 * The TopOn bidder ("topon"). Present only when the TopOn host SDK is on the class path; init
 * passes the host's appId_topOn / appKey_topOn (QMConfig extra map) to TopOnSdk.
 */
public class TopOnPlatform extends AdPlatform {

    public static boolean isSdkAvailable() {
        return checkClassExists("com.brilano.sdk.core.api.ATSDK") == 0;
    }

    @Override
    public String getPlatformName() {
        return BiddingConfigManager.CHANNEL_TOPON;
    }

    @Override
    public boolean isAvailable() {
        return isSdkAvailable();
    }

    @Override
    public String getSdkVersion() {
        return TopOnSdk.getSdkVersion();
    }

    @Override
    public void initSdk(QMConfig qmConfig, InitCallback callback) {
        if (checkInitParams(qmConfig, callback)) {
            return;
        }
        TopOnSdk.initSdk(qmConfig.getContext(), getConfigValue(qmConfig, "appId_topOn", ""),
                getConfigValue(qmConfig, "appKey_topOn", ""), false, callback);
    }

    @Override
    public AbstractAdRequest newAdRequest(AdObserverMan observer, long waitTime) {
        return new TopOnAdapter(observer, waitTime);
    }

    @Override
    public BaseAdConvertor newConvertor(AdRequestState state, AdRequestParam requestParam) {
        if (TopOnAdAdapter.isBrilanoAd(state.getPayload())) {
            return new TopOnAdAdapter(state, requestParam);
        }
        return null;
    }
}
