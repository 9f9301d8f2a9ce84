package com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache;

import collection.LruCache2;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import app.belrivex.CacheWriteTask;
import app.belrivex.FileStamp;
import app.belrivex.ProxyCacheManager;
import app.belrivex.ProxyServer;

import video.proxy.ProxyTask;

import threading.NamedThreadFactory;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class CacheProxyManager {
    /**
     * Published through double-checked locking in getInstance; volatile makes a thread that sees a
     * non-null reference also see the fully constructed object.
     */
    public static volatile CacheProxyManager instance;
    public ProxyServer proxyServer;
    /**
     * Created by init and nulled by release; preload copies it into a local so a concurrent
     * release cannot null it between the check and execute.
     */
    public volatile ThreadPoolExecutor preloadExecutor;
    public final LruCache2<String, String> keyToUrl = new LruCache2<>(true, 64, 0.75f, 1);
    /**
     * URLs with a download in progress; backed by a concurrent map so markPreloading's add is
     * atomic and only one caller wins per URL.
     */
    public final Set<String> preloadingUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Lock objects keyed by URL; this class only looks them up in notifyWaiters and clears them in
     * release.
     */
    public final ConcurrentHashMap<String, Object> waitLocks = new ConcurrentHashMap<>();
    /**
     * Total size and content type of each download in progress, set once response headers arrive
     * and removed when downloadPreload ends.
     */
    public final ConcurrentHashMap<String, FileStamp> cacheInfos = new ConcurrentHashMap<>();
    /**
     * Set by the first init call and left true even if the proxy fails to bind, so only release
     * lets init run again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public static CacheProxyManager getInstance() {
        if (instance == null) {
            synchronized (CacheProxyManager.class) {
                if (instance == null) {
                    instance = new CacheProxyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Swallows all errors so a failed notify never aborts the download loop, and does nothing when
     * no lock is registered for the URL.
     */
    public final void notifyWaiters(String url) {
        try {
            Object lock = waitLocks.get(url);
            if (lock != null) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        } catch (Throwable ignored) { }
    }

    public void init(Context context) {
        // getAndSet makes the check and the flag update one atomic step, so concurrent init calls
        // do the setup only once.
        if (!initialized.getAndSet(true)) {
            try {
                ProxyCacheManager.getInstance().initDiskCache(context.getApplicationContext());

                // The pool grows to three threads and idles them out after 60 seconds; the
                // SynchronousQueue holds no backlog, so a submission while all three are busy is
                // rejected and preload's catch unmarks the URL.
                NamedThreadFactory tf = new NamedThreadFactory(3);
                preloadExecutor = new ThreadPoolExecutor(
                        0, 3,
                        60L, TimeUnit.SECONDS,
                        new SynchronousQueue<>(),
                        tf
                );

                ProxyServer server = new ProxyServer();
                proxyServer = server;
                int attempts = 0;
                try {
                    // Port 0 lets the system pick any free port, and binding to the loopback
                    // address keeps the proxy reachable only from this device.
                    server.serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
                } catch (Throwable e) {
                    // Fall back to up to three random ports
                    while (true) {
                        if (attempts >= 3) {
                            AdxLogger.warn("VCacheProxy", "[Init] 代理服务器绑定端口失败, 降级为直连播放");
                            // After three failed random ports proxyServer stays null, so
                            // getProxyUrl hands back original URLs and playback goes direct.
                            proxyServer = null;
                            return;
                        }
                        // Gives a port from 10000 to 64999; e.g. Math.random() returning 0.5 gives
                        // 27500 + 10000 = 37500.
                        int p = (int) (Math.random() * 55000.0) + 10000;
                        try {
                            server.serverSocket = new ServerSocket(p, 8, InetAddress.getByName("127.0.0.1"));
                            break;
                        } catch (Throwable e1) {
                            attempts++;
                        }
                    }
                }

                // Reached only once serverSocket is bound, since every path above that fails to
                // bind returns first.
                proxyServer.start();
                AdxLogger.debug("VCacheProxy", "[Init] 代理服务器启动成功, 地址=http://" + "127.0.0.1:" + (proxyServer.serverSocket != null ? proxyServer.serverSocket.getLocalPort() : -1), new Object[0]);
            } catch (Throwable e) {
                AdxLogger.warn("VCacheProxy", "[Init] 初始化异常, 降级为直连播放", e);
                proxyServer = null;
            }
        }
    }

    public String getProxyUrl(String originalUrl) {
        try {
            // Any unusable proxy state returns the input unchanged, so the result can always be
            // handed to the player.
            if (originalUrl == null || originalUrl.isEmpty() || proxyServer == null || !proxyServer.running.get() || proxyServer.serverSocket == null || proxyServer.serverSocket.isClosed()) {
                return originalUrl;
            }
            String urlKey = ProxyCacheManager.md5(originalUrl);
            // keyToUrl is not a concurrent map, so every access to it in this class holds its
            // monitor.
            synchronized (keyToUrl) {
                keyToUrl.put(urlKey, originalUrl);
            }
            return "http://127.0.0.1:" + (proxyServer.serverSocket != null ? proxyServer.serverSocket.getLocalPort() : -1) + "/" + urlKey;
        } catch (Throwable ignored) { }
        return originalUrl;
    }

    public boolean isCached(String url) {
        try {
            if (url != null) {
                // A null URL or any error reports not cached.
                return ProxyCacheManager.getInstance().isCached(url);
            }
        } catch (Throwable ignored) { }
        return false;
    }

    public boolean isPreloading(String url) {
        try {
            if (url != null) {
                return preloadingUrls.contains(url);
            }
        } catch (Throwable ignored) { }
        return false;
    }

    public boolean markPreloading(String url) {
        try {
            if (url != null) {
                return preloadingUrls.add(url);
            }
        } catch (Throwable ignored) { }
        return false;
    }

    public void preload(String videoUrl) {
        try {
            if (videoUrl == null || videoUrl.isEmpty()) {
                return;
            }
            String urlKey = ProxyCacheManager.md5(videoUrl);

            // Skipped before init, for URLs already cached, and when markPreloading returns false
            // because a preload of the same URL is still running.
            if (initialized.get() && !ProxyCacheManager.getInstance().isCached(videoUrl) && markPreloading(videoUrl)) {
                synchronized (keyToUrl) {
                    keyToUrl.put(urlKey, videoUrl);
                }
                ThreadPoolExecutor executor = preloadExecutor;
                if (executor != null && !executor.isShutdown()) {
                    executor.execute(new CacheWriteTask(this, videoUrl, 0));
                } else {
                    // Releases the mark when there is no live pool, so a later preload can try
                    // again.
                    unmarkPreloading(videoUrl);
                }
            }
        } catch (Throwable ignored) {
            // Reached when execute rejects the task because all three threads are busy, or when
            // any earlier step throws; unmarking lets a later call retry.
            AdxLogger.warn("VCacheProxy", "[Preload] 任务提交失败(线程池满), 释放写入槽位, md5=" + ProxyCacheManager.md5(videoUrl));
            unmarkPreloading(videoUrl);
        }
    }

    public void unmarkPreloading(String url) {
        try {
            if (url != null) {
                preloadingUrls.remove(url);
            }
        } catch (Throwable ignored) { }
    }

    public FileStamp getCacheInfo(String url) {
        try {
            if (url != null) {
                // Gives null for unknown URLs and once a download has ended, because
                // downloadPreload removes the entry in its finally block.
                return cacheInfos.get(url);
            }
        } catch (Throwable ignored) { }
        return null;
    }

    public void release() {
        try {
            if (proxyServer != null) {
                // Each teardown step below sits in its own catch, so a failure closing the socket
                // still lets the executor shut down and the fields reset.
                proxyServer.running.set(false);
                proxyServer.interrupt();
                try {
                    if (proxyServer.serverSocket != null && !proxyServer.serverSocket.isClosed()) {
                        proxyServer.serverSocket.close();
                    }
                } catch (Throwable ignored) { }
                try {
                    proxyServer.executor.shutdownNow();
                } catch (Throwable ignored) { }
                proxyServer = null;
            }
            if (preloadExecutor != null) {
                preloadExecutor.shutdownNow();
                preloadExecutor = null;
            }
            preloadingUrls.clear();
            cacheInfos.clear();
            waitLocks.clear();
            synchronized (keyToUrl) {
                keyToUrl.clear();
            }
            // Reset last so init can rebuild the proxy and pool after release.
            initialized.set(false);
        } catch (Throwable ignored) { }
    }

    // Downloads the video into its temp file, resuming with a Range request when part of it already exists.
    public static void downloadPreload(CacheProxyManager cacheProxyManager, String str) {
        ConcurrentHashMap<String, FileStamp> infos = cacheProxyManager.cacheInfos;
        String md5 = ProxyCacheManager.md5(str);
        ProxyCacheManager proxyCacheManager = ProxyCacheManager.getInstance();
        long totalDown = 0;
        long totalDown2 = 0;
        String contentType = null;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        try {
            try {
                // An already cached URL ends at once; the outer finally still clears its mark and
                // wakes waiters.
                boolean iscached = proxyCacheManager.isCached(str);
                // Shared byte counter, raised for each block written and lowered when a stale temp
                // file is deleted.
                AtomicLong cs = (AtomicLong) proxyCacheManager.cacheSize;
                if (iscached) {
                    try {
                        AdxLogger.debug("VCacheProxy", "[Preload] 缓存未完成, 保留.tmp供断点续传, 已有=0KB, md5=" + md5, new Object[0]);
                    } catch (Throwable ignored) {
                    }
                    return;
                }
                long downloadedBytes = 0;
                try {
                    // The existing temp file's length is the resume offset; any error reading it
                    // leaves the offset at 0 and means a full download.
                    File tempFile = proxyCacheManager.getTempFile(str);
                    if (tempFile.exists()) {
                        downloadedBytes = tempFile.length();
                    }
                } catch (Throwable ignored) {
                }
                URL u = new URL(str);
                conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");
                // Identity encoding keeps Content-Length and the Range offset in raw bytes of the
                // stored file.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("Connection", "close");
                if (downloadedBytes > 0) {
                    // E.g. 300000 bytes already on disk sends Range: bytes=300000-.
                    conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                }
                conn.connect();
                int responseCode = conn.getResponseCode();
                long totalFileSize = conn.getContentLength();
                contentType = conn.getContentType();
                // Other statuses end without touching the temp file, so a later attempt can still
                // resume from it.
                if (responseCode != 200 && responseCode != 206) {
                    try {
                        try {
                            conn.disconnect();
                        } catch (Throwable ignored) {
                        }
                        AdxLogger.debug("VCacheProxy", "[Preload] 缓存未完成, 保留.tmp供断点续传, 已有=0KB, md5=" + md5, new Object[0]);
                    } catch (Throwable ignored) {
                    }
                    return;
                }
                boolean appendMode;
                // A 206 answer to a Range request carries only the remainder: e.g. 300000 bytes on
                // disk plus Content-Length 700000 gives totalFileSize 1000000, and the file is
                // opened for appending.
                if (downloadedBytes > 0 && responseCode == 206) {
                    totalFileSize += downloadedBytes;
                    totalDown = downloadedBytes;
                    AdxLogger.debug("VCacheProxy", "[Preload] 断点续传, 已有=" + (downloadedBytes / 1024) + "KB, 从" + downloadedBytes + "字节继续, 总大小=" + (totalFileSize / 1024) + "KB, md5=" + md5, new Object[0]);
                    appendMode = true;
                } else {
                    // A 200 despite a Range means the full body follows, so the partial file is
                    // deleted and its length taken off the cache size before writing from byte 0.
                    if (downloadedBytes > 0) {
                        AdxLogger.debug("VCacheProxy", "[Preload] 服务器不支持Range, 从头下载, md5=" + md5, new Object[0]);
                        try {
                            File staleTemp = proxyCacheManager.getTempFile(str);
                            if (staleTemp.exists()) {
                                long staleLen = staleTemp.length();
                                if (staleTemp.delete()) {
                                    cs.addAndGet(-staleLen);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    AdxLogger.debug("VCacheProxy", "[Preload] 开始缓存, 文件大小=" + (totalFileSize / 1024) + "KB, md5=" + md5, new Object[0]);
                    downloadedBytes = 0;
                    appendMode = false;
                }
                totalDown = downloadedBytes;
                if (contentType == null || contentType.isEmpty()) {
                    contentType = "video/mp4";
                }
                // Size and type are published and waiters woken before any body bytes are read.
                infos.put(str, new FileStamp(totalFileSize, contentType));
                cacheProxyManager.notifyWaiters(str);
                int preloadMemLevel = ProxyTask.memoryLevel();
                // The buffer size comes from the 128 KB default and the current memory level, and
                // the same size serves the read buffer and the BufferedOutputStream.
                int preloadBufSize = ProxyTask.bufferSizeFor(131072, preloadMemLevel);
                if (preloadMemLevel > 0) {
                    AdxLogger.warn("VCacheProxy", "[Preload] 内存偏紧, memLevel=" + preloadMemLevel + ", buffer=" + (preloadBufSize / 1024) + "KB(期望128KB), md5=" + md5);
                }
                is = conn.getInputStream();
                File tempFile2 = proxyCacheManager.getTempFile(str);
                // appendMode keeps resumed bytes after the existing ones; false truncates the
                // file.
                fos = new FileOutputStream(tempFile2, appendMode);
                BufferedOutputStream bos = new BufferedOutputStream(fos, preloadBufSize);
                cacheProxyManager.notifyWaiters(str);
                byte[] buffer = new byte[preloadBufSize];
                long downloadStartBytes = downloadedBytes;
                totalDown2 = downloadedBytes;
                while (true) {
                    int bytesRead = is.read(buffer, 0, preloadBufSize);
                    if (bytesRead == -1) {
                        break;
                    }
                    bos.write(buffer, 0, bytesRead);
                    long bytesRead2 = bytesRead;
                    totalDown2 += bytesRead2;
                    totalDown = totalDown2;
                    if (bytesRead2 > 0) {
                        cs.addAndGet(bytesRead2);
                    }
                    // Flush and wake readers after every 32 KB
                    if (totalDown2 - downloadStartBytes >= 32768) {
                        bos.flush();
                        cacheProxyManager.notifyWaiters(str);
                        // Moving the baseline to the flushed total means that, with 16384-byte
                        // reads from offset 300000, flushes happen at 332768 and then at 365536.
                        downloadStartBytes = totalDown2;
                    }
                }
                bos.flush();
            } catch (Throwable e) {
                // On failure the streams and connection are closed but the temp file is kept, so
                // the next preload resumes from its length with a Range request.
                try {
                    AdxLogger.warn("VCacheProxy", "[Preload] 下载异常, 已下载=" + (totalDown / 1024) + "KB, md5=" + md5, e);
                } finally {
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable ignored) {
                        }
                    }
                    try {
                        AdxLogger.debug("VCacheProxy", "[Preload] 缓存未完成, 保留.tmp供断点续传, 已有=" + (totalDown / 1024) + "KB, md5=" + md5, new Object[0]);
                    } catch (Throwable ignored) {
                    }
                }
                return;
            }
            closeQuietly(fos);
            closeQuietly(is);
            try {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                }
                AdxLogger.debug("VCacheProxy", "[Preload] 缓存完成, 大小=" + (totalDown2 / 1024) + "KB, md5=" + md5, new Object[0]);
                // trimCache runs only when commitEntry reports success.
                if (proxyCacheManager.commitEntry(str, contentType)) {
                    proxyCacheManager.trimCache();
                }
            } catch (Throwable ignored) {
            }
        } finally {
            // Runs on every exit, including the early returns: frees the URL for another preload,
            // drops its cacheInfos entry and wakes waiters so none stay blocked on a finished
            // download.
            cacheProxyManager.unmarkPreloading(str);
            infos.remove(str);
            cacheProxyManager.notifyWaiters(str);
        }
    }

    /**
     * Ignores null and swallows close errors, so cleanup of one stream never stops cleanup of the
     * next.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
