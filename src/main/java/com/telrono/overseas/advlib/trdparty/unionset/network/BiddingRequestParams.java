/*
 * Carries the inputs of one bidding request, built through the nested Builder from an
 * AdObserverMan. The setters write slot ID, timeout and slot config into one instance. build()
 * fills mediaType and returns that same instance, so calling build() again returns the same
 * object. cacheKey and adType have no Builder setter.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

/**
 * bidding 请求参数。
 */
public class BiddingRequestParams {
    public SlotIDConfigEntity slotConfig;
    public String adSlotId;//当前请求的广告位id
    public long timeout;//超时时长
    public String cacheKey;
    public int adType;
    public int mediaType = 0;//由广告类型换算：adType 4 → 12，adType 6 → 6，其余为 0

    public static class Builder {
        public final BiddingRequestParams config = new BiddingRequestParams();
        public final AdObserverMan request;
        public Builder(AdObserverMan request){
            this.request = request;
        }
        public Builder adslotid(String id){
            config.adSlotId = id;
            return this;
        }

        public Builder timeout(long millis) {
            config.timeout = millis;
            return this;
        }

        public Builder slotIDConfigEntity(SlotIDConfigEntity config) {
            this.config.slotConfig = config;
            return this;
        }

        public BiddingRequestParams build() {
            // The ad type is read from request.getRequestParam() at build time, not from the
            // adType field. The switch only overwrites mediaType, so the default 0 stays for other
            // types.
            switch (request.getRequestParam().getAdType()) {
                case 4:
                    config.mediaType = 12;
                    break;
                case 6:
                    config.mediaType = 6;
                    break;
                default:
                    break;
            }
            return config;
        }
    }
}
