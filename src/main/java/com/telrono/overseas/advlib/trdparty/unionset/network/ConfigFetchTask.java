/*
 * Runnable that requests the mediation configuration from the host resolved from
 * MediationConfigManager.CONFIG_URL, with no parameters. The response goes to a
 * MediationConfigCallback wrapping the given manager.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;

/**
 * 发起远程配置拉取任务。
 */
public final class ConfigFetchTask implements Runnable {

    public final MediationConfigManager callback;

    public ConfigFetchTask(MediationConfigManager callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(MediationConfigManager.CONFIG_URL), null, new MediationConfigCallback(this.callback));
    }
}
