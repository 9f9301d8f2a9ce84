package collection;

import androidx.collection.ArrayMap;

/**
 * A memory-compact map for few entries.
 */
public class CompactArrayMap<K, V> extends ArrayMap<K, V> {

    public CompactArrayMap(int capacity) {
        super(capacity);
    }
}
