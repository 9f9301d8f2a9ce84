package com.telrono.overseas.advlib.__remote__.core;

import com.telrono.overseas.advlib.trdparty.unionset.common.BaseAdConvertor;
import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.List;

/**
 * The ad a MultiAdObject held before a refresh swapped in a fresher one, kept so the old ad can be
 * shown again if the fresh one does not get ready in time.
 */
public class FallbackSnapshot {
    public final AdRequestState adInfo;
    public final BaseAdConvertor adConvertor;
    public final List bundleList;
    public final long cachedTime;

    public FallbackSnapshot(AdRequestState adInfo, BaseAdConvertor adConvertor, List bundleList, long cachedTime) {
        this.adInfo = adInfo;
        this.adConvertor = adConvertor;
        this.bundleList = bundleList;
        this.cachedTime = cachedTime;
    }
}
