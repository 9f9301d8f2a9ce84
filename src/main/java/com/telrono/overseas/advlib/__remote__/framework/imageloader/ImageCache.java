/*
 * Provides a disk image cache keyed by FileUtils2.hashKey of the image URL and stored in a
 * DiskLruCache. The constructor creates an executor and submits a TaskRunnable with the context
 * and quality. diskCache starts null, and the instance methods that use it check for null first.
 * putBitmap and putBytes write an entry only when its key is absent. getBitmap and getMovie run
 * load tasks on the executor and wait a bounded time for them, while acquireBitmap decodes an
 * entry directly on the calling thread. Most failures are printed or reported through BugReporter
 * and become a null result or a skipped write.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Environment;

import app.cache.task.TaskRunnable;
import cacheload.ReportTask;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 图片缓存处理
 */
public class ImageCache {
    /**
     * Runs the setup task, the load tasks of getBitmap and getMovie, and the tasks of
     * getBitmapAsync; it stays null when the constructor got a null context.
     */
    public ThreadPoolExecutor executor;
    /**
     * Static, so a change affects every instance; putBitmap always compresses with this value, not
     * with the quality handed to the constructor.
     */
    public static int COMPRESS_QUALITY = 70;
    public final String imageCacheDir = "cpc_sdk_image";
    public final String processCacheDir = "cpc_sdk_image_process";
    /**
     * No code in this class assigns it; while it is null, putBitmap, putBytes and flush do
     * nothing, and getBitmap and getMovie return null.
     */
    public DiskLruCache diskCache;

    public ImageCache(Context context) {
        this(context, COMPRESS_QUALITY);
    }

    /**
     * With a null context it returns early, leaving both executor and diskCache null. Otherwise
     * the setup task gets this instance, the context and the quality and runs asynchronously, so
     * the constructor returns before that task finishes.
     */
    public ImageCache(Context context, int quality) {
        if (context == null) {
            return;
        }
        this.executor = ThrowableStrategy.createExecutor();
        executor.submit(new TaskRunnable(this, context, quality));
    }

    /**
     * 从磁盘缓存读取位图
     */
    public static Bitmap acquireBitmap(ImageCache cache, String realUrl) {
        InputStream inputStream = null;
        try {
            // Reads entry 0 of the snapshot for the hashed key; a missing entry, a missing stream
            // or a failed decode each give null.
            DiskLruCache.Snapshot snapShot = cache.diskCache.get(FileUtils2.hashKey(realUrl));
            if (snapShot != null) {
                inputStream = snapShot.getInputStream(0);
                if (inputStream != null) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            BugReporter.reportClassError(ImageCache.class, "IOException_acquireBitmap", e);
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportClassError(ImageCache.class, "OutOfMemoryError_acquireBitmap", e);
            return null;
        } finally {
            // Runs on every path, including the early return of the decoded bitmap, so the
            // snapshot stream gets closed.
            cache.closeQuietly(inputStream);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 设置缓存磁盘缓存路径，本地存储没得时候默认存到内部存储
     *
     * @param context 上下文
     * @param uniqueName 唯一性缓存路劲
     * @return 缓存目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        try {
            // Any exception while checking storage state or permission is swallowed by the catch
            // below and leads to internal storage.
            boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // 获取是外部缓存还是内部缓存
            if (externalStorageAvailable && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (context.getExternalCacheDir() != null) {
                    cacheDir = context.getExternalCacheDir();
                }
            }
        } catch (Throwable ex) {
            // 检测外部存储失败时使用内部缓存
        }
        // Reached when external storage is unmounted, the write permission is missing,
        // getExternalCacheDir is null or the check threw; null is returned only when the internal
        // cache dir is null too.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                return null;
            }
        }
        if (uniqueName != null) {
            File file = new File(cacheDir, uniqueName);
            // If the subdirectory is missing and cannot be created, the parent cache dir is
            // returned; for example a failed mkdir of cpc_sdk_image yields the bare cache dir
            // without that segment.
            if (!file.exists() && !file.mkdir()) {
                return cacheDir;
            } else {
                return file;
            }
        } else {
            return cacheDir;
        }
    }

    public void putBitmap(String realUrl, Bitmap processedBitmap) {
        if (processedBitmap == null || diskCache == null) {
            return;
        }
        String key = FileUtils2.hashKey(realUrl);
        BufferedOutputStream bos = null;
        try {
            // An existing entry wins: its stream is closed and the new bitmap is dropped, so a URL
            // is written at most once until its entry leaves the cache.
            DiskLruCache.Snapshot snapShot = diskCache.get(key);
            if (snapShot != null) {
                snapShot.getInputStream(0).close();
                return;
            }
            DiskLruCache.Editor editor = diskCache.edit(key);
            // A null editor skips the write.
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                bos = new BufferedOutputStream(outputStream, 8 * 1024);
                // The webp check is case-sensitive: a.png or a.PNG stays PNG, a.webp becomes WEBP,
                // and a.jpg or a.WEBP fall through to the PNG default. PNG is lossless, so Android
                // ignores the quality value for it.
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                // 特殊处理png、webp的压缩
                if (realUrl.endsWith("png") || realUrl.endsWith("PNG")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else if (realUrl.endsWith("webp")) {
                    compressFormat = Bitmap.CompressFormat.WEBP;
                }
                processedBitmap.compress(compressFormat, COMPRESS_QUALITY, bos);
                // Flushing before commit pushes the buffered bytes into the editor stream so the
                // committed entry is complete; trimToSize then evicts entries if the cache has
                // grown past its limit.
                bos.flush();
                editor.commit();
                diskCache.trimToSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bos);
        }
    }

    public void putBytes(String realUrl, byte[] realData) {
        if (realData == null || diskCache == null) {
            return;
        }
        // Same flow as putBitmap, but it stores the raw bytes unchanged, so the entry keeps the
        // original encoding.
        String key = FileUtils2.hashKey(realUrl);
        OutputStream bos = null;
        try {
            DiskLruCache.Snapshot snapShot = diskCache.get(key);
            if (snapShot != null) {
                snapShot.getInputStream(0).close();
                return;
            }
            DiskLruCache.Editor editor = diskCache.edit(key);
            if (editor != null) {
                bos = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
                bos.write(realData);
                bos.flush();
                editor.commit();
                diskCache.trimToSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bos);
        }
    }

    /**
     * 获取位图
     */
    public Bitmap getBitmap(String realUrl) {
        Bitmap bitmap = null;
        if (diskCache != null) {
            BitmapLoadTask loadTask = new BitmapLoadTask(0, this, realUrl);
            // Blocks the caller for up to 1000 ms; the second get returns at once because the task
            // has already completed. On timeout the task keeps running, the timeout is reported
            // and null is returned; interruption and task failures are only printed.
            Future<?> futureTask = executor.submit(loadTask);
            try {
                if (futureTask.get(1000, TimeUnit.MILLISECONDS) != null) {
                    bitmap = (Bitmap) futureTask.get();
                    return bitmap;
                } else {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
                BugReporter.reportClassError(ImageCache.class, "TimeoutException_getBitmap", e);
            }
        }
        return null;
    }

    /**
     * 获取Gif
     */
    public Movie getMovie(String realUrl) {
        Movie movie = null;
        if (diskCache != null) {
            MovieLoadTask loadTask = new MovieLoadTask(this, realUrl);
            Future<?> futureTask = executor.submit(loadTask);
            try {
                // Same pattern as getBitmap, with a 1500 ms wait and the result cast to Movie.
                if (futureTask.get(1500, TimeUnit.MILLISECONDS) != null) {
                    movie = (Movie) futureTask.get();
                    return movie;
                } else {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
                BugReporter.reportClassError(ImageCache.class, "TimeoutException_getMovie", e);
            }
        }
        return null;
    }

    /**
     * 关闭流
     */
    public void closeQuietly(Closeable c) {
        // IOExceptions from close are printed, not rethrown, so a failing close in a finally block
        // cannot replace the method's result.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void getBitmapAsync(String realUrl, ResourceCallback<Bitmap> cb) {
        // Returns without waiting; the URL and the callback are handed to the submitted
        // ReportTask.
        executor.submit(new ReportTask(this, realUrl, cb, 25));
    }

    public void flush() {
        if (diskCache == null) {
            return;
        }
        // Errors are only printed, so callers get no signal that the flush failed.
        try {
            diskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
