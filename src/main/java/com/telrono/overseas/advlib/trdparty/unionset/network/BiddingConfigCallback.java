/*
 * Handles the HTTP result of the bidding config request sent by BiddingConfigManager.fetchConfig.
 * A success is parsed by BiddingConfigParseTask on the background handler. A failure marks
 * configStatusB as failed and lets the manager decide whether to notify listeners.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

class BiddingConfigCallback extends HttpLite.HttpCallback<String> {
    public final String configName;//配置名
    public final BiddingConfigManager manager;//所属的配置管理器

    public BiddingConfigCallback(BiddingConfigManager manager,String configName){
        this.manager = manager;
        this.configName = configName;
    }

    @Override
    public final void onSuccess(String result) {
        String responseStr = (String) result;
        ThreadHelper.getBackgroundHandler().post(new BiddingConfigParseTask(this, responseStr));
    }
    @Override
    public final void onFail(Exception e){
        super.onFail(e);
        // Set before tryNotifyLoaded so that the check sees it; listeners fire only if A is also
        // 3, or if either status is 2.
        manager.configStatusB = 3;
        manager.tryNotifyLoaded();
    }
}
