/*
 * Keeps the state of one disk-cache key, with a length for each of the cache's value slots. It
 * also builds the file names for each slot's committed file and temporary file. Both names are
 * placed in the cache's directory and built from the key and the slot index.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.io.File;

/**
 * <pre>
 *     desc   : Lru协助对象
 * </pre>
 */
public final class DiskCacheEntry {
    public final DiskLruCache cache;
    public final String key;

    /**
     * There is one entry for each value slot; its size comes from the cache's valueCount.
     */
    public final long[] lengths;

    public boolean readable;

    public DiskLruCache.Editor currentEditor;

    public long size;

    public DiskCacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    public final File getCleanFile(int index) {
        // For example, key "abc" at index 0 gives the file "abc.0".
        return new File(cache.directory, key + "." + index);
    }

    public final File getDirtyFile(int i) {
        // This is the same name with ".tmp" added, e.g. "abc.0.tmp". Writes go here before they
        // become the clean file.
        return new File(cache.directory, key + "." + i + ".tmp");
    }

    public final String joinLengths() {
        StringBuilder result = new StringBuilder();
        for (long len : lengths) {
            // Each length gets a leading space, so lengths 12 and 40 give " 12 40".
            result.append(' ').append(len);
        }
        return result.toString();
    }
}
