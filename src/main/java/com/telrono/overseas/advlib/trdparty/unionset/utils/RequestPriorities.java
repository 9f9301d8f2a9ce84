/*
 * Tests whether a request's slot config has exactly the given priority; a null request state or
 * slot config counts as no match rather than throwing.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import com.telrono.overseas.advlib.trdparty.unionset.network.AdRequestState;

public class RequestPriorities {

    /**
     * 是否 优先级命中
     *
     * @param priority 优先级
     * @return true | false
     */
    public static boolean hasPriority(AdRequestState requestState, int priority) {
        return requestState != null &&
                requestState.getSlotItemConfig() != null &&
                requestState.getSlotItemConfig().getPriority() == priority;
    }
}
