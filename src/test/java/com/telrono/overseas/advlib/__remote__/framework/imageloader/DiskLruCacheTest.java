package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheTest {

    private final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "disk_lru_test");

    private static void put(DiskLruCache cache, String key, byte[] data) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(data);
        out.close();
        editor.commit();
    }

    private static byte[] read(DiskLruCache cache, String key) throws Exception {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        InputStream in = snapshot.getInputStream(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            bytes.write(b);
        }
        snapshot.close();
        return bytes.toByteArray();
    }

    @Test
    public void storedEntriesSurviveReopenAndTheLeastRecentlyUsedIsEvicted() throws Exception {
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        put(cache, "a", new byte[]{1, 2, 3, 4});
        put(cache, "b", new byte[]{5, 6, 7, 8});
        assertArrayEquals(new byte[]{1, 2, 3, 4}, read(cache, "a"));
        put(cache, "c", new byte[]{9, 9, 9, 9});
        assertNull(read(cache, "b"));

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertArrayEquals(new byte[]{9, 9, 9, 9}, read(reopened, "c"));
        assertNotNull(read(reopened, "a"));
    }

    @Test
    public void aFailedWriteIsNotPublished() throws Exception {
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
        DiskLruCache.Editor editor = cache.edit("broken");
        editor.newOutputStream(0).write(1);
        assertNull(cache.edit("broken"));
        editor.hasErrors = true;
        editor.commit();
        assertNull(read(cache, "broken"));
    }
}
