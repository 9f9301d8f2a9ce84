/*
 * Runnable that requests the exchange rate from the host resolved from
 * ExchangeRateManager.EXCHANGE_RATE_URL, with no parameters. The response goes to an
 * ExchangeRateCallback built around this task rather than directly around the manager.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;

/**
 * 发起美元汇率获取请求任务。
 */
public final class ExchangeRateFetchTask implements Runnable {

    public final ExchangeRateManager manager;

    public ExchangeRateFetchTask(ExchangeRateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        HttpLite.getInstance().getWithId(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(ExchangeRateManager.EXCHANGE_RATE_URL), null,
                new ExchangeRateCallback(this));
    }
}
