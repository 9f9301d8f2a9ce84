package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload;

/**
 * One preloaded file: where it is stored, its tag, the url it was fetched for and when.
 */
public class CacheEntry {
    public String path;
    public String tag;
    public String url;
    public long timestamp;

    public CacheEntry() {
    }

    public CacheEntry(String path, String tag, String url, long timestamp) {
        this.path = path;
        this.tag = tag;
        this.url = url;
        this.timestamp = timestamp;
    }
}
