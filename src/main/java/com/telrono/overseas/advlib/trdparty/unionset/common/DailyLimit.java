package com.telrono.overseas.advlib.trdparty.unionset.common;

/**
 * Daily show cap of the interstitial shown after a native ad.
 */
public final class DailyLimit {

    /**
     * Shows of today for the last slot and DSP set on it, stored under "today_ad_count" + slotId +
     * dspName (InteractionAdAutoManager resets that key on a new day).
     */
    public static final class Counter {
        private static final Counter INSTANCE = new Counter();

        public volatile String slotId;
        public volatile String dspName;
        public volatile int maxLimit;

        public static Counter getInstance() {
            return INSTANCE;
        }

        public String key() {
            return "today_ad_count" + slotId + dspName;
        }

        public int getCount() {
            return com.facebook.appevents.KeyValueStore.getInt(key());
        }

        public void increment() {
            com.facebook.appevents.KeyValueStore.putInt(key(), getCount() + 1);
        }
    }
}
