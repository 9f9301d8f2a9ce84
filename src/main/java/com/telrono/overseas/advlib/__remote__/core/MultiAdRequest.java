/*
 * Implements IMultiAdRequest by delegating to AdRequestDispatcher: getBiddingToken returns the
 * JSON it builds from the request parameters, and invokeADV starts the ad request.
 */
package com.telrono.overseas.advlib.__remote__.core;

import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestDispatcher;

/**
 * 联盟广告请求管理
 */
public class MultiAdRequest implements IMultiAdRequest {

    @Override
    public String getBiddingToken(AdRequestParam adRequestParam) {
        return AdRequestDispatcher.buildAdxRequestJson(adRequestParam);
    }

    @Override
    public void invokeADV(AdRequestParam adRequestParam) {
        AdRequestDispatcher.requestAd(adRequestParam);
    }
}
