package com.telrono.overseas.advlib.core;

/**
 * 广告请求
 */
public interface IMultiAdRequest {

    void invokeADV(AdRequestParam adRequestParam);

    String getBiddingToken(AdRequestParam adRequestParam);
}
