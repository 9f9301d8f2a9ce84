/*
 * Holds the latest exchange rate as a lazily created singleton. A null memory copy is rebuilt from
 * the JSON saved under sp_exchange_rate_config. Refreshes are throttled to one every five minutes
 * and run ExchangeRateFetchTask on TaskExecutor, whose callback writes exchangeRate.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;

import org.json.JSONObject;

public class ExchangeRateManager {
    public static final String EXCHANGE_RATE_URL = "https://config.example/exchange_rate/USD";
    /**
     * Volatile so the unlocked check in getInstance never sees a partly built manager.
     */
    public static volatile ExchangeRateManager instance = null;

    /**
     * Uptime in ms from elapsedRealtime when the last fetch was started.
     */
    public volatile long lastFetchTime = 0L;
    public volatile ExchangeRateEntity exchangeRate;

    public static ExchangeRateManager getInstance() {
        if (instance == null) {
            synchronized (ExchangeRateManager.class) {
                if (instance == null) {
                    instance = new ExchangeRateManager();
                }
            }
        }
        return instance;
    }

    public ExchangeRateEntity getExchangeRate() {
        if (exchangeRate == null) {
            // The store is read only while memory is empty; a parse failure leaves it null, so the
            // next call tries again.
            String content = KeyValueStore.getString("sp_exchange_rate_config");
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    exchangeRate = JsonParser.parseObject(jsonObject, ExchangeRateEntity.class);
                } catch (Throwable e) {
                    AdxLogger.error("ExchangeRateConfig", e.getMessage());
                }
            }
        }
        return exchangeRate;
    }

    public void refreshExchangeRate() {
        // 汇率拉取不必太频繁，5分钟内不重复请求
        if (SystemClock.elapsedRealtime() - lastFetchTime < 5 * 60 * 1000) {
            return;
        }
        // Stamped before the task runs, so a fetch that fails still blocks retries for the full
        // window.
        lastFetchTime = SystemClock.elapsedRealtime();
        TaskExecutor.getInstance().execute(new ExchangeRateFetchTask(this));
    }
}
