/*
 * Holds a shared, always-empty array of slot records, each pairing a slot id with a count.
 */
package com.telrono.overseas.advlib.trdparty.unionset.manager;

public final class AdSlotHolder {
    
    public static final Slot[] slots = new Slot[0];

    public static final class Slot {
        public String slotId;
        public int count;
    }
}
