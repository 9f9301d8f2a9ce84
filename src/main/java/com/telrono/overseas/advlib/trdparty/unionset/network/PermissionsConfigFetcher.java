/*
 * Starts a fetch of the permissions config for one AdObserverMan. It needs the media ID from
 * BiddingConfigManager, which is blank while no bidding config is loaded. It then builds the
 * media_id, adslot_id and device_id parameters and runs NetworkRequestTask on TaskExecutor.
 * PermissionsCallback, which decodes this endpoint's responses, compares the resolved address
 * against PERMISSIONS_URL.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.Map;

/**
 * 拉取 DSP 权限配置（dt、budgetIvtList），结果回调给 AdObserverMan。
 */
public class PermissionsConfigFetcher {
    /**
     * AdRequestStats.DEBUG_ENABLED selects the getFlags path, otherwise getConfig;
     * PermissionsCallback decrypts data only for the getConfig addresses.
     */
    public static final String PERMISSIONS_URL = (AdRequestStats.DEBUG_ENABLED
            ? "http://remote-settings.example" + "/sdk/v1/getFlags"
            :  "https://remote-settings.example" + "/sdk/v1/getConfig");

    public static void fetchPermissions(AdObserverMan observerMan){
        if(ValueChecks.isNull(observerMan)){
            AdxLogger.error("DspPermissionsConfig", "observerMan is null!");
            return;
        }
        // A blank media ID means nothing is sent and the observer gets no result, so the bidding
        // config must be loaded first, for example by waiting through
        // BiddingConfigManager.addListener.
        if(ValueChecks.isBlankString(BiddingConfigManager.getInstance().getMediaId())){
            AdxLogger.error("DspPermissionsConfig", "MediaID is null!");
            return;
        }
        AdRequestParam requestParam = observerMan.getRequestParam();
        // A null request param sends an empty adslot_id rather than stopping the fetch.
        String adslotId = ValueChecks.isNonNull(requestParam) ? requestParam.getAdslotID() : "";
        Map<String, String> params = new CollectionBuilders.MapBuilder<String,String>()
                .append("media_id",BiddingConfigManager.getInstance().getMediaId())
                .append( "adslot_id", adslotId)
                .append("device_id",AdRequestStats.sdkTag)
                .getMap();
        // Returns at once; the network call runs on a TaskExecutor thread.
        TaskExecutor.getInstance().execute(new NetworkRequestTask(params, observerMan));
    }

}
