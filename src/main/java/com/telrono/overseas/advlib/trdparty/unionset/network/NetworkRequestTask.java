/*
 * Runnable that sends the given parameter map through HttpLite.getWithId to the host resolved from
 * PermissionsConfigFetcher.PERMISSIONS_URL.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;

import java.util.Map;

/**
 * 执行网络请求任务。
 * <p>
 * 用给定参数向配置地址发起请求，结果交给回调处理。
 * </p>
 */
public final class NetworkRequestTask implements Runnable {

    /**
     * This is passed to getWithId unchanged, in the same argument position where ConfigFetchTask
     * and ExchangeRateFetchTask pass null.
     */
    public final Map params;
    public final AdObserverMan callback;

    public NetworkRequestTask(Map params, AdObserverMan callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends params to PERMISSIONS_URL. The response goes to a PermissionsCallback that wraps
        // callback.
        String url = com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(PermissionsConfigFetcher.PERMISSIONS_URL);
        HttpLite lite = HttpLite.getInstance();
        PermissionsCallback responseCallback = new PermissionsCallback(callback);
        lite.getWithId(url, params, responseCallback);
    }
}
