/*
 * Tracks a per-request boolean flag, keyed by request id, in a concurrent map. setRq records the
 * flag and isRq reads it. consumeRq atomically turns a true flag false, so only one caller wins
 * it, and recycle drops the entry.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

import ads.bridge.ControllerHolder;

import errors.ErrorText;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import keys.KeyBuilder;

import java.util.concurrent.ConcurrentHashMap;

public class AdSpeedManager {
    /**
     * Maps request id to a Boolean flag; isRq treats a missing entry as false.
     */
    public final ConcurrentHashMap rqMap;


    public AdSpeedManager() {
        this.rqMap = new ConcurrentHashMap();
    }

    /**
     * Returns the instance held in ControllerHolder.controller rather than constructing one here.
     */
    public static AdSpeedManager getInstance() {
        return ControllerHolder.controller;
    }

    public boolean isRq(String rqId) {
        if (ValueChecks.isBlankString(rqId)) {
            AdxLogger.error("AdSpeedManager", "[isRq] rqId isEmpty");
            return false;
        }
        Boolean isRq = (Boolean) rqMap.get(rqId);
        if (isRq != null) {
            AdxLogger.debug("AdSpeedManager", "[isRq] rqId is: " + rqId + " , isRq: " + isRq);
            return isRq;
        }
        AdxLogger.error("AdSpeedManager", KeyBuilder.concat("[isRq] isRq null , rqId is: ", rqId));
        return false;
    }

    /**
     * A null key makes ConcurrentHashMap.remove throw; that and any other throwable is only
     * logged, never rethrown.
     */
    public void recycle(String speedUr) {
        try {
            ConcurrentHashMap map = rqMap;
            if (ValueChecks.isNotEmptyMap(map)) {
                map.remove(speedUr);
            }
        } catch (Throwable t) {
            AdxLogger.error("AdSpeedManager", ErrorText.withThrowable(t, new StringBuilder("[recycle] throwable ")));
        }
    }

    public void setRq(String rqId, boolean isRq) {
        if (ValueChecks.isBlankString(rqId)) {
            AdxLogger.error("AdSpeedManager", "[setRq] rqId isEmpty");
            return;
        }
        AdxLogger.debug("AdSpeedManager", "[setRq] rqId is: " + rqId + " , isRq: " + isRq);
        rqMap.put(rqId, isRq);
    }

    public boolean consumeRq(String rqId) {
        if (ValueChecks.isBlankString(rqId)) {
            AdxLogger.error("AdSpeedManager", "[consumeRq] rqId isEmpty");
            return false;
        }
        // Compare-and-set on the mapped value: it succeeds only when the entry is exactly TRUE.
        // After setRq(id, true), the first consumeRq returns true and every later one returns
        // false until setRq runs again.
        boolean set = rqMap.replace(rqId, Boolean.TRUE, Boolean.FALSE);
        AdxLogger.debug("AdSpeedManager", "[consumeRq] rqId is: " + rqId + " , consumed: " + set);
        return set;
    }
}
