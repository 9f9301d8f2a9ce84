/*
 * Stores downloaded URL bodies as files in a per-process cache directory and indexes them in an
 * insertion-ordered LinkedHashMap from URL to CacheEntry. currentSize keeps a running byte total,
 * and after each put, trimToSize evicts the oldest inserted entries until the total is at most 5
 * MiB. Entries older than five minutes are not purged on a timer; they are deleted when getFile or
 * getEntryByTag next touches them. The map and currentSize are guarded by the instance lock, while
 * the network read and file write in put run outside it.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.IoUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebLruCache implements PreloadStore {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, compared against currentSize, the sum of tracked file
     * lengths.
     */
    private final int MAX_CACHE_SIZE = 5 * 1024 * 1024;
    // 缓存有效期: 5分钟
    private final long EXPIRE_TIME_MS = 5 * 60 * 1000;
    /**
     * Built with the default LinkedHashMap constructor, so order is insertion order and reads do
     * not move entries; putting an existing URL again keeps its original position.
     */
    public LinkedHashMap entries;
    public int currentSize;
    public String cacheDir;

    @Nullable
    public static WebLruCache create() {
        // The main process and other processes use different directory names, so their caches do
        // not share files.
        String fileName = ICliFactory.isMainProcess ? "cpc_preload_html" : "cpc_preload_html_childprocess";
        File cacheDir = null;
        Context context = AppContextUtils.getAppContext();
        if (context != null) {
            try {
                File path = context.getExternalCacheDir();
                // External cache is preferred and internal cache is the fallback; null is returned
                // if neither is available or the lookup throws.
                if (path == null) {
                    path = context.getCacheDir();
                }
                if (path != null) {
                    String cPath = path.getPath();
                    cacheDir = new File(cPath + File.separator + fileName);
                }
            } catch (Throwable e) {
                return null;
            }
        }
        if (cacheDir == null) {
            return null;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String cacheDirPath = cacheDir.getAbsolutePath();
        WebLruCache cache = new WebLruCache();
        cache.entries = new LinkedHashMap();
        cache.cacheDir = cacheDirPath;
        return cache;
    }

    // 超出容量时按插入顺序淘汰最早的缓存
    public final void trimToSize() {
        while (true) {
            String key;
            CacheEntry value;
            synchronized (WebLruCache.this) {
                // A negative total, or a nonzero total with no entries, throws
                // IllegalStateException.
                if (currentSize < 0 || (entries.isEmpty() && currentSize != 0)) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }

                if (currentSize <= MAX_CACHE_SIZE || entries.isEmpty()) {
                    break;
                }

                // The first entry in iteration is the oldest inserted. For example, with 6,000,000
                // bytes tracked as A then B of 3,000,000 each, A is evicted and the loop stops at
                // 3,000,000. A single entry larger than the limit is evicted too, leaving the map
                // empty.
                Iterator i = entries.entrySet().iterator();
                Map.Entry toEvict = (Map.Entry) i.next();
                key = (String) toEvict.getKey();
                value = (CacheEntry) toEvict.getValue();
                entries.remove(key);
                File file = new File(value.path);
                if (file.exists()) {
                    currentSize -= file.length();
                    file.delete();
                }
            }
        }
    }

    @Override
    public void put(String url, String tag) {
        File file = null;
        FileOutputStream out = null;
        InputStream connStream = null;
        byte buffer[] = null;
        boolean stored = false;
        try {
            // Accept-Encoding none asks the server for an unencoded body, so the stored bytes are
            // the raw resource.
            connStream = NetworkReporter.openConnection(url, new CollectionBuilders.MapBuilder()
                    .append("Accept-Encoding", "none")
                    .getMap()).getInputStream();
            // The file name is derived from the URL by FileUtils2.hashKey, so putting the same URL
            // again writes to the same file.
            String fileMd5Name = FileUtils2.hashKey(url.getBytes(), 0, url.length());
            buffer = new byte[10240];
            file = new File(cacheDir, fileMd5Name);
            synchronized (WebLruCache.this) {
                // Any old file for this URL is deleted first and its length removed from the
                // total, which is clamped at zero, so the new length is not counted twice.
                if (file.exists()) {
                    if (currentSize > 0) {
                        currentSize -= file.length();
                    }
                    file.delete();
                }
                if (currentSize < 0) {
                    currentSize = 0;
                }
            }
            out = new FileOutputStream(file);
            int len = 0;
            while ((len = connStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Size and entry are recorded together under the lock, and the timestamp set here
            // starts the five-minute lifetime.
            synchronized (WebLruCache.this) {
                currentSize += file.length();
                entries.put(url, new CacheEntry(file.getAbsolutePath(), tag, url, System.currentTimeMillis()));
                stored = true;
            }
            // trimToSize runs after the lock is released and takes the lock again once per
            // eviction.
            trimToSize();
        } catch (Throwable t) {
            t.printStackTrace();
            // If the download fails before the entry is stored, the partial file is closed and
            // removed; its length was never added to the total.
            if (!stored && file != null) {
                IoUtils.closeQuietly(out);
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(connStream, out);
        }
    }

    @Override
    public boolean containsUrl(String url) {
        synchronized (WebLruCache.this) {
            return entries.containsKey(url);
        }
    }
    @Override
    public File getFile(String url) {
        if (url == null) {
            AdxLogger.error("WebLruCache", "params must not be null");
            return null;
        }
        synchronized (WebLruCache.this) {
            CacheEntry result = (CacheEntry) entries.get(url);
            if (result != null) {
                File cacheFile = new File(result.path);
                if (cacheFile.exists()) {
                    // Age is measured from put time; for example, an entry stored 301,000 ms ago
                    // exceeds the 300,000 ms limit, so its file is deleted and null is returned.
                    long timeDiff = System.currentTimeMillis() - result.timestamp;
                    if (timeDiff > EXPIRE_TIME_MS) {
                        entries.remove(url);
                        currentSize -= cacheFile.length();
                        cacheFile.delete();
                        return null;
                    }
                    return cacheFile;
                } else {
                    AdxLogger.info("WebLruCache", "the file :" + result + " has been deleted!");
                    // When the file was removed outside the cache, only the map entry is dropped;
                    // currentSize is left unchanged.
                    entries.remove(url);
                }
            }
        }
        return null;
    }


    @Override
    public boolean containsTag(String tag) {
        synchronized (WebLruCache.this) {
            CacheEntry entry = null;
            // Linear scan over all entries that ignores age and file existence.
            Iterator iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                entry = (CacheEntry) mapEntry.getValue();
                if (entry != null && TextUtils.equals(entry.tag, tag)) {
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    public void clear() {
        synchronized (WebLruCache.this) {
            entries.clear();
            currentSize = 0;
        }
        // Files are deleted after the lock is released, including any in the directory that the
        // map never tracked.
        File file = new File(cacheDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    @Override
    public CacheEntry getEntryByTag(String tag) {
        synchronized (WebLruCache.this) {
            CacheEntry entry = null;
            // Returns the oldest live entry whose tag matches, with TextUtils.equals treating two
            // nulls as equal. Expired or missing-file matches are removed through the iterator,
            // which avoids ConcurrentModificationException, and the scan continues past them.
            Iterator iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                entry = (CacheEntry) mapEntry.getValue();
                if (entry != null && TextUtils.equals(entry.tag, tag)) {
                    File cacheFile = new File(entry.path);
                    if (cacheFile.exists()) {
                        long timeDiff = System.currentTimeMillis() - entry.timestamp;
                        if (timeDiff > EXPIRE_TIME_MS) {
                            currentSize -= cacheFile.length();
                            cacheFile.delete();
                            iterator.remove();
                        } else {
                            return entry;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return null;
    }

}
