/*
 * Keeps downloaded video on disk under the app cache directory, naming each entry by the MD5 hex
 * of its key: a .tmp file while it downloads, a .cache file once commitEntry renames it, and a
 * .meta file holding its MIME type. One shared instance comes from getInstance, and initDiskCache
 * must run before the file methods, since it sets cacheDir. cacheSize tracks the bytes of .cache
 * and .tmp files, and trimCache deletes the oldest entries once that total passes 50 MiB. states
 * holds per-hash locks that trimming respects, and mimeTypes caches MIME types in memory ahead of
 * the .meta files.
 */
package app.belrivex;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Disk side of the video cache: .tmp downloads, .cache entries and their .meta MIME types under
 * cacheDir, trimmed to 50 MiB. The fields are typed Object and cast by each method.
 */
public final class ProxyCacheManager {

    /** 50 MiB. */
    private static final long MAX_CACHE_SIZE = 52428800L;

    /**
     * Read without a lock on the fast path of getInstance, so volatile makes a fully built
     * instance visible to other threads.
     */
    public static volatile ProxyCacheManager instance;

    // Shared slots: each group of methods below keeps its own kind of object in them.
    public Object states;
    public Object lock;
    public Object initialized;
    /**
     * Running byte total of .cache and .tmp files, seeded by initDiskCache and lowered by
     * commitEntry and trimCache.
     */
    public Object cacheSize;
    public Object mimeTypes;
    public Object cacheDir;

    /**
     * cacheDir is left null here; only initDiskCache sets it.
     */
    public ProxyCacheManager() {
        states = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
        initialized = new AtomicBoolean(false);
        cacheSize = new AtomicLong(0L);
        mimeTypes = new ConcurrentHashMap<>();
    }

    public static ProxyCacheManager getInstance() {
        if (instance == null) {
            synchronized (ProxyCacheManager.class) {
                // The second test inside the lock stops two racing first calls from each creating
                // an instance.
                if (instance == null) {
                    instance = new ProxyCacheManager();
                }
            }
        }
        return instance;
    }

    public void initDiskCache(Context context) {
        // The flag turns true before any work, so only the first call scans the directory, even if
        // that call later throws.
        if (((AtomicBoolean) initialized).getAndSet(true)) {
            return;
        }
        try {
            File dir = new File(context.getCacheDir(), "aey_qm_video_cache");
            cacheDir = dir;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final AtomicLong totalSize = (AtomicLong) cacheSize;
            long size = 0;
            File[] files;
            // Mode 1 picks .cache and .tmp files, so partial downloads count toward the size; a
            // failed listing leaves files null and the total becomes 0.
            try { files = dir.listFiles(new CacheFileFilter(1)); } catch (Throwable t) { files = null; }
            try {
                if (files != null) {
                    for (File f : files) {
                        size += f.length();
                    }
                }
                totalSize.set(size);
            } catch (Throwable t) {
                totalSize.set(0L);
            }
            removeOrphanMetadata();
            // Runs after the total is set, because trimCache compares that total with the limit.
            trimCache();
        } catch (Throwable t) { }
    }

    public File getCacheFile(String key) {
        return new File((File) cacheDir, md5(key) + ".cache");
    }

    public boolean isCached(String key) {
        try {
            final File cf = getCacheFile(key);
            // An empty .cache file counts as not cached; any exception also yields false.
            return cf.exists() && cf.length() > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public File getTempFile(String key) {
        return new File((File) cacheDir, md5(key) + ".tmp");
    }

    public boolean commitEntry(String key, String contentType) {
        final AtomicLong totalSize = (AtomicLong) cacheSize;
        try {
            final File temp = getTempFile(key);
            final File cache = getCacheFile(key);
            // A missing or empty download is discarded and the commit reports false.
            if (!temp.exists() || temp.length() == 0) {
                final long tempSize = temp.length();
                temp.delete();
                if (tempSize > 0) totalSize.addAndGet(-tempSize);
                return false;
            }
            // An older entry for the same key is replaced, so its bytes leave the total first.
            if (cache.exists()) {
                final long oldSize = cache.length();
                cache.delete();
                totalSize.addAndGet(-oldSize);
            }
            // On success the bytes move from .tmp to .cache and stay counted once in the total; on
            // failure the download is dropped and its length subtracted.
            final boolean ok = temp.renameTo(cache);
            if (ok) {
                // The MIME type is stored only after the rename succeeds.
                writeMetadata(key, contentType);
            } else {
                final long failedSize = temp.length();
                temp.delete();
                totalSize.addAndGet(-failedSize);
            }
            return ok;
        } catch (Throwable t) {
            return false;
        }
    }

    public String readMimeType(String key) {
        final String hash = md5(key);
        final ConcurrentHashMap cache = (ConcurrentHashMap) mimeTypes;
        // Lookup order is the in-memory map, then the first line of the .meta file, then the
        // fallback video/mp4; a value read from disk is kept in the map for later calls.
        final String cached = (String) cache.get(hash);
        if (cached != null) {
            return cached;
        }
        BufferedReader reader = null;
        try {
            final File meta = new File((File) cacheDir, hash + ".meta");
            if (meta.exists()) {
                reader = new BufferedReader(new FileReader(meta), 64);
                final String mt = reader.readLine();
                if (mt != null && !mt.isEmpty()) {
                    cache.put(hash, mt);
                    return mt;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Throwable ignored) {}
            }
        }
        // Reached when there is no .meta file, its first line is empty, or reading fails.
        return "video/mp4";
    }

    public void writeMetadata(String key, String contentType) {
        // An empty type writes nothing and leaves any earlier entry for the key untouched.
        if (contentType.isEmpty()) return;
        final String hash = md5(key);
        ((ConcurrentHashMap) mimeTypes).put(hash, contentType);
        FileWriter writer = null;
        try {
            // The map is updated before the file, so this process sees the type even if the write
            // fails; FileWriter replaces any earlier .meta content.
            writer = new FileWriter(new File((File) cacheDir, hash + ".meta"));
            writer.write(contentType);
        } catch (Throwable ignored) {
        } finally {
            if (writer != null) {
                try { writer.close(); } catch (Throwable ignored) {}
            }
        }
    }

    /** Deletes the oldest unlocked entries until the cache fits into its size limit. */
    public void trimCache() {
        final ConcurrentHashMap states = (ConcurrentHashMap) this.states;
        final ReentrantLock lock = (ReentrantLock) this.lock;
        final AtomicLong totalSize = (AtomicLong) cacheSize;
        if (totalSize.get() <= MAX_CACHE_SIZE) return;
        // The total is tested once without the lock to skip work cheaply and again after locking,
        // since another thread may have trimmed meanwhile; tryLock makes a concurrent caller
        // return instead of waiting.
        if (!lock.tryLock()) return;
        try {
            // Early returns inside try still pass through finally, which releases the lock.
            if (totalSize.get() <= MAX_CACHE_SIZE) return;
            File[] cacheFiles;
            try { cacheFiles = ((File) cacheDir).listFiles(new CacheFileFilter(1)); } catch (Throwable t) { cacheFiles = null; }
            if (cacheFiles == null || cacheFiles.length == 0) return;
            // Oldest files (by last modification) are deleted first.
            Arrays.sort(cacheFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : cacheFiles) {
                // Stops as soon as the total fits, e.g. with 60 MiB tracked and an oldest file of
                // 4 MiB the total falls to 56 MiB and the loop goes on to the next file.
                if (totalSize.get() <= MAX_CACHE_SIZE) break;
                final String name = file.getName();
                final int dot = name.lastIndexOf('.');
                if (dot <= 0) continue;
                // The hash is the name up to its last dot, the same key used by states and
                // mimeTypes.
                final String hash = name.substring(0, dot);
                final ReentrantLock entryLock = (ReentrantLock) states.get(hash);
                // An entry whose lock is held is skipped, so a file in use is not deleted.
                if (entryLock != null && entryLock.isLocked()) continue;
                final long fileSize = file.length();
                if (file.delete()) {
                    totalSize.addAndGet(-fileSize);
                    states.remove(hash);
                    // Only a removed .cache file takes its MIME type and .meta file with it; a
                    // removed .tmp file leaves them alone.
                    if (name.endsWith(".cache")) {
                        ((ConcurrentHashMap) mimeTypes).remove(hash);
                        new File((File) cacheDir, hash + ".meta").delete();
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            lock.unlock();
        }
    }

    /** Deletes .meta files whose .cache file no longer exists. */
    public void removeOrphanMetadata() {
        try {
            final File[] meta = ((File) cacheDir).listFiles(new CacheFileFilter(0));
            if (meta == null) return;
            for (File m : meta) {
                final String name = m.getName();
                // Dropping the last 5 characters strips the .meta suffix, leaving the hash.
                final String hash = name.substring(0, name.length() - 5);
                if (!new File((File) cacheDir, hash + ".cache").exists()) {
                    m.delete();
                }
            }
        } catch (Throwable ignored) {}
    }

    public static String md5(String input) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 gives 16 bytes, which become 32 lowercase hex characters.
            final byte[] hash = md.digest(input.getBytes("UTF-8"));
            final StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                // b & 0xff makes the byte unsigned, so -1 prints as ff rather than a sign-extended
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            // If hashing fails, the name falls back to vc_ plus the hex of the string's hashCode,
            // so names stay the same for a given key.
            return "vc_" + Integer.toHexString(input.hashCode());
        }
    }
}
