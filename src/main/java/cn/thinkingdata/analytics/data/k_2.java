package cn.thinkingdata.analytics.data;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * Holds an SDK instance together with its config.
 */
public final class k_2 {
    /**
     * Neither constructor argument is checked, so either field may hold null.
     */
    public final ThinkingAnalyticsSDK a;
    public final TDConfig b;

    public k_2(ThinkingAnalyticsSDK sdk, TDConfig config) {
        this.a = sdk;
        this.b = config;
    }
}
