/*
 * Loads a GIF Movie from slot 0 of the disk cache entry found under the hash of the URL. It
 * returns null on a cache miss, on an IOException or on any other Throwable, and reports these
 * errors under ImageCache. The stream is closed in every case.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Movie;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class MovieLoadTask implements Callable<Movie> {

    public final ImageCache imageCache;
    public final String url;

    public MovieLoadTask(ImageCache imageCache, String url) {
        this.imageCache = imageCache;
        this.url = url;
    }

    @Override
    public final Movie call() {
        InputStream is = null;
        try {
            DiskLruCache.Snapshot snapshot = imageCache.diskCache.get(FileUtils2.hashKey(url));
            Movie movie;
            // The assignment inside the condition opens the stream only when a snapshot exists.
            if (snapshot == null || (is = snapshot.getInputStream(0)) == null) {
                movie = null;
            } else {
                movie = Movie.decodeStream(is);
            }
            return movie;
        } catch (IOException e) {
            e.printStackTrace();
            BugReporter.reportClassError(ImageCache.class, "IOException_acquireMovie", e);
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportClassError(ImageCache.class, "OutOfMemoryError_acquireMovie", e);
        } finally {
            imageCache.closeQuietly(is);
        }
        return null;
    }

}
