/*
 * Per-slot pool state: requests since the last queued ad, last request time, and queued ads.
 */
package com.telrono.overseas.advlib.__remote__.business.cachepool;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

import java.util.ArrayList;

public class CacheEntry {
    public int requestCount;
    public long lastRequestTime;
    public ArrayList<AdRequestState> ads;
}
