package collection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap that drops its eldest entry once it holds more than maxEntries.
 */
public class LruCache2<K, V> extends LinkedHashMap<K, V> {

    public final int maxEntries;

    public LruCache2(boolean accessOrder, int maxEntries, float loadFactor, int initialCapacity) {
        super(initialCapacity, loadFactor, accessOrder);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxEntries;
    }
}
