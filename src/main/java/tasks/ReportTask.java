package tasks;

import com.telrono.overseas.advlib.trdparty.unionset.network.biddingconfig.BiddingConfigStore;

/**
 * Background write of one bidding-config value (type 0): stores it under the key with the put
 * method matching its type.
 */
public final class ReportTask implements Runnable {

    public final BiddingConfigStore store;
    public final String key;
    public final Object value;
    public final int type;

    public ReportTask(BiddingConfigStore store, String key, Object value, int type) {
        this.store = store;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @Override
    public void run() {
        if (value instanceof Integer) {
            store.putIntValue(key, (Integer) value);
        } else if (value instanceof Long) {
            store.putLongValue(key, (Long) value);
        } else {
            store.putStringValue(key, String.valueOf(value));
        }
    }
}
