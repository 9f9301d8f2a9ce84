/*
 * Holds the mediation config entity, served from memory or restored by decrypting
 * sp_mediation_entity_config. fetchConfig runs ConfigFetchTask on TaskExecutor, and its callback
 * sets mediationEntity. applyDiscount scales a bid price by the discount configured for a
 * mediation name, in units of 1/10000.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.util.List;

import org.json.JSONObject;

/**
 * 聚合配置加载
 */
public class MediationConfigManager {

    /**
     * Chosen once, when the class loads, from the debug flag.
     */
    public static final String CONFIG_URL = AdRequestStats.DEBUG_ENABLED
            ? "http://pre-config.example/sdk/v1/commonFlags" : "https://config.example/sdk/v1/commonConfig";
    public volatile MediationEntity mediationEntity;

    public static MediationConfigManager getInstance() {
        return NetworkManagerHolder.instance;
    }

    /**
     * Wraps the double into a DecimalValue, applies the same rules and converts back.
     */
    public double applyDiscount(double biddingPrice, String name) {
        return applyDiscount(DecimalValue.ofDouble(biddingPrice), name).doubleValue();
    }

    public final MediationEntity getMediationEntity() {
        // The stored string is decrypted only while memory is empty; an empty result or a parse
        // failure leaves the entity null.
        if (mediationEntity == null) {
            String content = KeyValueStore.getString("sp_mediation_entity_config");
            String decryptString = CryptoUtils.decrypt(
                    CryptoUtils.getAlias("PWD_KEY_WITHDRAW"), content);
            if (!TextUtils.isEmpty(decryptString)) {
                try {
                    JSONObject jsonObject = new JSONObject(decryptString);
                    mediationEntity = JsonParser.parseObject(jsonObject, MediationEntity.class);
                } catch (Throwable e) {
                    AdxLogger.error("ExchangeRateConfig", e.getMessage());
                }
            }
        }
        return mediationEntity;
    }

    public void fetchConfig() {
        TaskExecutor.getInstance().execute(new ConfigFetchTask(this));
    }

    /**
     * 通用层：仅做配置判定与折扣计算逻辑
     */
    public DecimalValue applyDiscount(DecimalValue biddingPrice, String name) {
        MediationEntity mediationEntity = getMediationEntity();
        // The price is returned unchanged when there is no config or no name to match.
        if (ValueChecks.isNull(mediationEntity) || ValueChecks.isBlankString(name)) {
            return biddingPrice;
        }
        List<MediationDiscount> mediationDiscount = mediationEntity.mediationDiscount;
        if (ValueChecks.isEmptyCollection(mediationDiscount)) {
            return biddingPrice;
        }
        // Starts at 1, so a name with no matching entry gets no discount.
        DecimalValue discount = DecimalValue.ofLong(1L);
        // There is no break, so when several entries match the name ignoring case, the last one
        // wins.
        for (MediationDiscount discountConfig : mediationDiscount) {
            if (ValueChecks.isNotBlankString(discountConfig.mediationName)) {
                if (name.equalsIgnoreCase(discountConfig.mediationName)) {
                    // Example: biddingDiscount 8500 gives 8500 / 10000 = 0.85, and a price of 2.0
                    // then becomes 1.7.
                    discount = DecimalValue.ofLong(discountConfig.biddingDiscount).divide(10000L);
                }
            }
        }
        AdxLogger.info("MediationConfig", "discount: " + discount);
        // A null, zero or negative price, or a factor of 1 or more (e.g. 12000 → 1.2), leaves the
        // price as given.
        if (biddingPrice == null || !biddingPrice.isPositive() || !discount.isLessThan(1D)) {
            return biddingPrice;
        }
        return biddingPrice.multiply(discount);
    }

}
