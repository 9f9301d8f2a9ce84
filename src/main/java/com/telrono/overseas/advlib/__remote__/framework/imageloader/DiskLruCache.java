package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files on disk, least recently used entries evicted first. Each entry
 * is a key with valueCount files named key.0, key.1, ...; an edit writes key.N.tmp files and
 * commit renames them over the clean ones. On open the directory is scanned: complete entries
 * come back in last-modified order and unfinished edits are deleted.
 */
public final class DiskLruCache implements Closeable {

    public final File directory;
    public final int appVersion;
    public final int valueCount;
    public final long maxSize;
    public long size;
    public final LinkedHashMap<String, DiskCacheEntry> lruEntries =
            new LinkedHashMap<String, DiskCacheEntry>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("not a directory: " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.readDirectory();
        cache.trimToSize();
        return cache;
    }

    private void readDirectory() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> clean = new ArrayList<File>();
        for (File file : files) {
            if (file.getName().endsWith(".tmp")) {
                file.delete();
            } else if (file.getName().endsWith(".0")) {
                clean.add(file);
            }
        }
        Collections.sort(clean, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : clean) {
            String name = file.getName();
            DiskCacheEntry entry = new DiskCacheEntry(this, name.substring(0, name.length() - 2));
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File part = entry.getCleanFile(i);
                complete &= part.exists();
                entry.lengths[i] = part.length();
            }
            if (!complete) {
                for (int i = 0; i < valueCount; i++) {
                    entry.getCleanFile(i).delete();
                }
                continue;
            }
            entry.readable = true;
            lruEntries.put(entry.key, entry);
            for (long length : entry.lengths) {
                size += length;
            }
        }
    }

    /**
     * Returns a snapshot of the entry, or null if it is absent or not yet committed.
     */
    public synchronized Snapshot get(String key) throws IOException {
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        entry.getCleanFile(0).setLastModified(System.currentTimeMillis());
        return new Snapshot(key, ins, entry.lengths.clone());
    }

    /**
     * Returns an editor for the entry, or null if another edit is in progress.
     */
    public synchronized Editor edit(String key) {
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        return editor;
    }

    synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        DiskCacheEntry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot rename " + dirty);
                    }
                    long newLength = clean.length();
                    size = size - entry.lengths[i] + newLength;
                    entry.lengths[i] = newLength;
                }
            } else {
                dirty.delete();
            }
        }
        entry.currentEditor = null;
        if (entry.readable || success) {
            entry.readable = true;
        } else {
            lruEntries.remove(entry.key);
        }
        if (size > maxSize) {
            trimToSize();
        }
    }

    public synchronized boolean remove(String key) {
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            file.delete();
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        lruEntries.remove(key);
        return true;
    }

    /**
     * Evicts least recently used entries until the cache fits in maxSize.
     */
    public synchronized void trimToSize() {
        Iterator<Map.Entry<String, DiskCacheEntry>> it = new ArrayList<Map.Entry<String, DiskCacheEntry>>(lruEntries.entrySet()).iterator();
        while (size > maxSize && it.hasNext()) {
            remove(it.next().getKey());
        }
    }

    /**
     * Entries are written straight to their files, so there is no buffered state; this only
     * enforces the size limit.
     */
    public synchronized void flush() throws IOException {
        trimToSize();
    }

    @Override
    public synchronized void close() {
        for (DiskCacheEntry entry : new ArrayList<DiskCacheEntry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
    }

    /**
     * The values of an entry at the time get was called.
     */
    public final class Snapshot implements Closeable {
        public final String key;
        public final InputStream[] ins;
        public final long[] lengths;

        Snapshot(String key, InputStream[] ins, long[] lengths) {
            this.key = key;
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Edits the values of an entry; nothing is visible to readers until commit.
     */
    public final class Editor {
        public final DiskCacheEntry entry;
        public boolean hasErrors;

        Editor(DiskCacheEntry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                return new ErrorTrackingOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)));
            }
        }

        public void commit() throws IOException {
            if (hasErrors) {
                completeEdit(this, false);
                remove(entry.key);
            } else {
                completeEdit(this, true);
            }
        }

        public void abort() {
            try {
                completeEdit(this, false);
            } catch (IOException ignored) {
            }
        }
    }
}
