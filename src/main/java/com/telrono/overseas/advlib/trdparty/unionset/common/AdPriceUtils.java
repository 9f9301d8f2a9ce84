package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.AdData;
import com.telrono.overseas.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;
import com.telrono.overseas.advlib.trdparty.unionset.utils.DecimalValue;

/**
 * 广告价格工具类
 * <p>
 * 提供以下功能封装，避免在业务适配层重复编写价格相关逻辑：
 * <ul>
 *   <li>获取广告价格 {@link #getPrice} / {@link #getCpmPrice}</li>
 *   <li>根据{@code SlotIDItemConfigEntity.getDiscount()}折扣配置计算折扣后价格 {@link #applyDiscount}</li>
 * </ul>
 */
public class AdPriceUtils {

    private static final String TAG = "DspAdModelAdapter";

    /**
     * 获取广告 价格
     *
     * @param adData CPC联盟广告-实体
     * @return 广告 价格
     */
    public static double getPrice(AdData adData) {
        double price = 0;
        // A null ad or a non-positive rating yields 0, so callers can test price <= 0 for "no
        // price".
        if (adData != null && adData.getRating() > 0) {
            price = adData.getRating();
        }
        AdxLogger.debug(TAG, "getPrice: price = " + price);
        return price;
    }

    /**
     * 作用：根据原始价格 {@code price} 和 配置项 {@code config}，
     * 使用 {@link DecimalValue} 对象进行折扣换算，最终返回折扣后的 {@code double} 类型价格。
     *
     * @param price  原始价格
     * @param config 配置项
     * @return 折扣后的价格，配置项为空时返回原始价格
     * @see DecimalValue
     * @see SlotIDItemConfigEntity
     */
    public static double applyDiscount(double price, SlotIDItemConfigEntity config) {
        if (config != null) {
            // 将 double 转换为 高精度对象 DecimalValue 以确保运算精度，并进行折扣换算
            DecimalValue thisPrice = DecimalValue.ofDouble(price);
            // With no config the price is returned unchanged. The discount arithmetic itself is
            // left to DecimalValue.
            return thisPrice.percent(config.getDiscount()).doubleValue();
        }
        return price;
    }

    /**
     * 获取cpm 价格
     *
     * @param adData   CPC联盟广告-实体
     * @param noAdData 广告无价格时使用的兜底价格
     * @return double 价格
     */
    public static double getCpmPrice(AdData adData, double noAdData) {
        double price = getPrice(adData);
        // The fallback is used only when it is non-negative. Example: rating 0 with noAdData 1.5
        // gives 1.5, while rating 0 with noAdData -1 gives 0.
        if (price <= 0) {
            if (noAdData >= 0) {
                price = noAdData;
            }
        }
        AdxLogger.debug(TAG, "getCpmPrice: price = " + price);
        return price;
    }

}
