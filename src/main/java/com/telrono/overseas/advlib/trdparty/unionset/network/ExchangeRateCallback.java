/*
 * Handles the exchange-rate HTTP response. When the body is non-empty, has code 0 and holds a data
 * object, it parses data into an ExchangeRateEntity on the manager reached through the task. It
 * then saves the raw JSON under sp_exchange_rate_config, which ExchangeRateManager reads back when
 * its memory copy is null.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;

import org.json.JSONObject;

class ExchangeRateCallback extends HttpLite.HttpCallback<String> {
    /**
     * Only task.manager is used, as the place where the parsed rate is stored.
     */
    public final ExchangeRateFetchTask task;

    public ExchangeRateCallback(ExchangeRateFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String arg0) {
        String content = (String) arg0;
        //////////////////////////////////////保存配置///////////////////////////////////////////////////////////
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        // Memory is set before the store is written; if parsing throws, neither is
                        // changed and the previous rate stays.
                        task.manager.exchangeRate = JsonParser.parseObject(dataObject, ExchangeRateEntity.class);
                        KeyValueStore.putString("sp_exchange_rate_config", dataObject.toString());
                        AdxLogger.debug("ExchangeRateConfig", "exchange rate config: %s", dataObject.toString());
                    }
                }
            } catch (Throwable e) {
                // Bad JSON or a failed parse is only logged; the return adds nothing, as it is the
                // last statement.
                AdxLogger.error("ExchangeRateConfig", e.getMessage());
                return;
            }
        }
    }
}
