/*
 * Acts as a small local HTTP proxy for video and also relays a countdown tick to a dialog. For
 * kind 5, run reads one request from the socket and maps its path key to a remote URL through
 * CacheProxyManager.keyToUrl. It then serves that URL in one of three ways: from a complete cache
 * file, by forwarding the request to the network, or by tailing a temp file that a background
 * CacheWriteTask is filling. The handlers share per-URL state held by the two cache managers:
 * preload marks, wait monitors, cache info and file locks. Headers are always written before body
 * bytes. The memory level that run stores in arg sizes the buffers in every serving method.
 */
package video.proxy;

import http.RequestInfo;

import app.belrivex.FileStamp;
import app.belrivex.CacheWriteTask;
import app.belrivex.ProxyCacheManager;

import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.video.SyvelixVideoDialog;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runnable whose behaviour is picked by kind: 4 forwards a countdown tick to target, 5 serves one
 * local proxy connection. arg's meaning depends on kind.
 */
public final class ProxyTask implements Runnable {
    /**
     * Chooses the branch in run; any value other than 4 or 5 makes run do nothing.
     */
    public final int kind;
    /**
     * Holds a SyvelixVideoDialog for kind 4 and a Socket for kind 5; run casts it according to
     * kind.
     */
    public final Object target;
    /**
     * For kind 4 this is the tick value that is passed on. For kind 5, run overwrites it with the
     * memory level, and the serving methods read it from there as bufferSizeFor's level.
     */
    public int arg;

    /**
     * 系统内存分级（每次请求重新检测）：
     * - 0 = 正常（可用 ≥ 20MB）
     * - 1 = 偏紧（可用 < 20MB）：读取buffer降到64KB
     * - 2 = 紧张（可用 < 10MB）：读取buffer降到8KB
     */
    public static int memoryLevel() {
        // Available memory is the maximum heap minus the part in use. For example, with a 256MB
        // max, 200MB total and 15MB free, used is 185MB and available is 71MB, giving level 0. Any
        // Throwable also gives level 0.
        try {
            Runtime runtime = Runtime.getRuntime();
            long used = runtime.totalMemory() - runtime.freeMemory();
            long available = runtime.maxMemory() - used;
            if (available < 10L * 1024 * 1024) return 2;
            if (available < 20L * 1024 * 1024) return 1;
        } catch (Throwable ignored) {}
        return 0;
    }

    // 按内存分级限制buffer大小
    public static int bufferSizeFor(int configuredSize, int memLevel) {
        // Level 2 returns 8KB whatever was configured, so even a 4KB request becomes 8KB. Level 1
        // only caps sizes above 64KB, so 128KB becomes 64KB. Any other level keeps the configured
        // size.
        if (memLevel == 2) return 8 * 1024;
        if (memLevel == 1 && configuredSize > 64 * 1024) return 64 * 1024;
        return configuredSize;
    }

    /**
     * Stores the fields as given.
     */
    public ProxyTask(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    // 读取请求头直到空行(\r\n\r\n), 解析路径key和Range起始位置
    public static RequestInfo readRequestHeader(InputStream inputStream) {
        try {
            // Reads one byte at a time, casting each to a char, so nothing past the blank line is
            // consumed from the socket.
            StringBuilder sb = new StringBuilder(512);
            int ch;
            while ((ch = inputStream.read()) != -1) {
                sb.append((char) ch);
                // The terminator is checked after every appended byte, so the loop stops right
                // after the first CRLFCRLF.
                if (sb.length() >= 4) {
                    int len = sb.length();
                    if (sb.charAt(len - 4) == '\r' &&
                            sb.charAt(len - 3) == '\n' &&
                            sb.charAt(len - 2) == '\r' &&
                            sb.charAt(len - 1) == '\n') break;
                }
                // A header longer than 8192 chars is rejected. A stream that ends before the
                // terminator is still parsed from what was read.
                if (sb.length() > 8192) return null;
            }
            String[] lines = sb.toString().split("\r\n");
            if (lines.length == 0) return null;
            // For "GET /abc?x=1 HTTP/1.1" the second token is "/abc?x=1".
            String[] firstLine = lines[0].split(" ");
            if (firstLine.length < 2) return null;
            String key = firstLine[1];
            // The key is the request target without its leading slash, including any query string.
            // It must match the keys held in keyToUrl.
            if (key.startsWith("/")) key = key.substring(1);
            // -1 means no usable start offset. "Range: bytes=500-" gives 500. A suffix range such
            // as "bytes=-500" leaves the start empty, so the value stays -1, and a non-numeric
            // start is swallowed, also leaving -1. Only the first Range line is read, and the
            // header name is matched case-insensitively.
            long rangeStart = -1;
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i];
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    try {
                        int eq = line.indexOf('=');
                        if (eq >= 0) {
                            String rangeVal = line.substring(eq + 1).trim();
                            int dash = rangeVal.indexOf('-');
                            if (dash >= 0) {
                                String startStr = rangeVal.substring(0, dash).trim();
                                if (!startStr.isEmpty()) rangeStart = Long.parseLong(startStr);
                            }
                        }
                    } catch (Throwable ignored) {}
                    break;
                }
            }
            RequestInfo info = new RequestInfo();
            info.key = key;
            info.rangeStart = rangeStart;
            return info;
        } catch (Throwable e) {
            // Any failure, including a socket read timeout, yields null; run then closes the
            // connection without sending a response.
            return null;
        }
    }

    /**
     * A Range header is added only when startPos is positive, so 0 and -1 both fetch the whole
     * resource. Identity encoding keeps the body bytes equal to the file bytes, so offsets line up
     * with cache files. connect may throw IOException, which callers catch.
     */
    public static HttpURLConnection openRangeConnection(long startPos, String urlStr)
            throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "keep-alive");
        if (startPos > 0) {
            conn.setRequestProperty("Range", "bytes=" + startPos + "-");
        }
        conn.connect();
        return conn;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) try {
            c.close();
        } catch (Throwable ignored) {}
    }

    public static void writeResponseHeaders(OutputStream out, int statusCode,
                                            String mimeType, long contentLength,
                                            long rangeStart, long totalLength)
            throws IOException {
        StringBuilder sb = new StringBuilder(256);
        if (statusCode == 206) {
            sb.append("HTTP/1.1 206 Partial Content\r\n");
        } else {
            sb.append("HTTP/1.1 200 OK\r\n");
        }
        sb.append("Content-Type: ").append(mimeType).append("\r\n");
        if (contentLength >= 0) {
            sb.append("Content-Length: ").append(contentLength).append("\r\n");
        }
        sb.append("Accept-Ranges: bytes\r\n");
        if (statusCode == 206 && rangeStart >= 0) {
            if (totalLength > 0) {
                long end = contentLength > 0 ? rangeStart + contentLength - 1
                        : totalLength - 1;
                sb.append(String.format(Locale.US,
                        "Content-Range: bytes %d-%d/%d",
                        rangeStart, end, totalLength));
            } else {
                long end = contentLength > 0 ? rangeStart + contentLength - 1
                        : rangeStart;
                sb.append(String.format(Locale.US,
                        "Content-Range: bytes %d-%d/*",
                        rangeStart, end));
            }
            sb.append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
        out.flush();
    }

    /**
     * Serves an uncached URL from offset 0. When markPreloading returns true, this handler owns
     * starting the download. It serves the cache instead if the file completed meanwhile, and it
     * releases the mark if the task cannot be submitted, so the wait loop below then falls back at
     * once. Otherwise it only tails the file another writer is producing.
     */
    public void serveWhileDownloading(OutputStream out, String urlStr) {
        CacheProxyManager manager = CacheProxyManager.getInstance();
        ProxyCacheManager cacheManager = ProxyCacheManager.getInstance();

        if (manager.markPreloading(urlStr)) {
            if (cacheManager.isCached(urlStr)) {
                manager.unmarkPreloading(urlStr);
                serveFromCache(out, urlStr, 0);
                return;
            }
            AdxLogger.debug("VCacheProxy", "[Stream] 提交后台下载任务, 进入 tail 读取模式", new Object[0]);
            ThreadPoolExecutor executor = manager.preloadExecutor;
            if (executor != null && !executor.isShutdown()) {
                try {
                    executor.execute(new CacheWriteTask(manager, urlStr, 1));
                } catch (Throwable e) {
                    AdxLogger.warn("VCacheProxy", "[Download] 任务提交失败(线程池满), 释放写入槽位");
                    manager.unmarkPreloading(urlStr);
                }
            } else {
                AdxLogger.warn("VCacheProxy", "[Download] 线程池不可用, 释放写入槽位");
                manager.unmarkPreloading(urlStr);
            }
        } else {
            AdxLogger.debug("VCacheProxy", "[Stream] 预加载已占有写入槽位, 进入 tail 读取模式", new Object[0]);
        }

        CacheProxyManager cpm = CacheProxyManager.getInstance();
        ProxyCacheManager cacheM = ProxyCacheManager.getInstance();

        // One monitor per URL is shared through waitLocks, and putIfAbsent makes concurrent
        // handlers agree on the same object. Every wait has a timeout, so the polls continue even
        // if no notify arrives.
        ConcurrentHashMap<String, Object> localWaitLocks = cpm.waitLocks;
        Object waitLock0 = localWaitLocks.get(urlStr);
        if (waitLock0 == null) {
            waitLock0 = new Object();
            Object existing = localWaitLocks.putIfAbsent(urlStr, waitLock0);
            if (existing != null) waitLock0 = existing;
        }
        final Object waitLock = waitLock0;

        // 等待下载任务登记缓存信息
        FileStamp info = null;
        // Polls up to 200 times at 50ms, about 10 seconds, for the download to register its
        // FileStamp. If preloading stops first, it serves a complete cache file or else proxies
        // the whole resource. An interrupt leaves info null.
        for (int i = 0; i < 200; i++) {
            info = cpm.getCacheInfo(urlStr);
            if (info != null) break;
            if (!cpm.isPreloading(urlStr)) {
                if (cacheM.isCached(urlStr)) {
                    serveFromCache(out, urlStr, 0);
                } else {
                    proxyWithHeaders(out, urlStr, -1);
                }
                return;
            }
            try {
                synchronized (waitLock) {
                    waitLock.wait(50);
                }
            } catch (InterruptedException e) {
                break;
            }
        }

        // No cache info arrived in time, so it proxies the whole resource with no Range.
        if (info == null) {
            proxyWithHeaders(out, urlStr, -1);
            return;
        }

        // Waits up to 100 × 10ms, about 1 second, for the temp file to appear, and stops early if
        // the download has ended.
        File tempFile = cacheM.getTempFile(urlStr);
        for (int i = 0; i < 100; i++) {
            if (tempFile.exists() || !cpm.isPreloading(urlStr)) break;
            try {
                synchronized (waitLock) {
                    waitLock.wait(10);
                }
            } catch (InterruptedException e) {
                break;
            }
        }

        if (!tempFile.exists()) {
            if (cacheM.isCached(urlStr)) {
                serveFromCache(out, urlStr, 0);
            } else {
                proxyWithHeaders(out, urlStr, -1);
            }
            return;
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(tempFile, "r");
            String mimeType = info.mimeType;
            long totalSize = info.contentLength;

            // The header is sent once, as a 200 with totalSize as its Content-Length; the header
            // is omitted if totalSize is negative. Every fallback below must therefore append body
            // bytes only, which is why streamFromNetwork writes no headers.
            writeResponseHeaders(out, 200, mimeType, totalSize, -1, totalSize);

            AdxLogger.debug("VCacheProxy", "[Tail] 开始 tail 读取, 文件大小=" + (info.contentLength / 1024) + "KB", new Object[0]);

            // The buffer starts at 8KB so the first bytes reach the player quickly, and it grows
            // once 64KB have been sent.
            byte[] buffer = new byte[8 * 1024];
            long sent = 0;
            int waitCount = 0;

            while (true) {
                // The length is re-read on each pass to pick up bytes the writer has appended
                // since.
                long available = raf.length();
                long remaining = available - sent;

                if (remaining > 0) {
                    raf.seek(sent);
                    int len = raf.read(buffer, 0, (int) Math.min(remaining, buffer.length));
                    if (len > 0) {
                        out.write(buffer, 0, len);
                        sent += len;
                        waitCount = 0;
                    } else if (len == -1) {
                        try {
                            synchronized (waitLock) {
                                waitLock.wait(50);
                            }
                        } catch (InterruptedException e) {
                            break;
                        }
                        continue;
                    }
                    // 已发送超过64KB后扩大buffer, 大小受内存分级限制
                    if (buffer.length == 8 * 1024 && sent >= 64 * 1024) {
                        // At level 0 or 1 this yields 64KB; at level 2 it stays 8KB.
                        buffer = new byte[bufferSizeFor(64 * 1024, arg)];
                    }
                } else if (!cpm.isPreloading(urlStr)) {
                    // 下载已结束: 分块读完临时文件剩余数据, 不足部分从网络补齐
                    available = raf.length();
                    // Drains whatever the temp file now holds, starting at the sent offset.
                    while (sent < available) {
                        raf.seek(sent);
                        int toRead = (int) Math.min(available - sent, buffer.length);
                        int read2 = raf.read(buffer, 0, toRead);
                        if (read2 <= 0) break;
                        out.write(buffer, 0, read2);
                        sent += read2;
                    }
                    // Tops up from the network only when the URL is not marked cached and the
                    // total is known. For example, with a 1000KB total and 600KB sent, it requests
                    // bytes from offset 614400 onward.
                    if (!cacheM.isCached(urlStr) && totalSize > 0 && sent < totalSize) {
                        streamFromNetwork(out, urlStr, sent);
                    }
                    break;
                } else {
                    // The download is still running but no bytes have arrived. waitCount resets
                    // after each successful read, so 200 idle polls of 50ms, about 10 seconds of
                    // stall, switch the rest of the body to the network.
                    waitCount++;
                    if (waitCount >= 200) {
                        if (totalSize > 0 && sent < totalSize) {
                            streamFromNetwork(out, urlStr, sent);
                        }
                        break;
                    }
                    try {
                        synchronized (waitLock) {
                            waitLock.wait(50);
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }

                // 完成条件: 已发完所有已知数据(totalSize)
                if (totalSize > 0 && sent >= totalSize) {
                    // With an unknown totalSize this check never ends the loop; only the download
                    // ending, a stall, an interrupt or an exception does.
                    break;
                }
            }
            out.flush();
            AdxLogger.debug("VCacheProxy", "[Tail] tail 读取完成, 发送=" + (sent / 1024) + "KB", new Object[0]);
        } catch (Throwable e) {
        } finally {
            // Any exception, such as the client closing during a write, ends the tail silently;
            // the file handle is still closed here.
            closeQuietly(raf);
        }
    }

    /**
     * Writes body bytes only, with no status line or headers; the caller must already have sent
     * them. A status other than 206, or a 200 for a non-zero startFrom, writes nothing, leaving
     * the body short.
     */
    public void streamFromNetwork(OutputStream out, String urlStr, long startFrom) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = openRangeConnection(startFrom, urlStr);
            int code = connection.getResponseCode();
            // Accepts 206, or 200 only for a request from offset 0; any other status ends the body
            // early.
            if (code != 206 && (code != 200 || startFrom > 0)) return;
            in = connection.getInputStream();
            // The 64KB size shrinks to 8KB at memory level 2.
            int streamBufSize = bufferSizeFor(64 * 1024, arg);
            byte[] buf = new byte[streamBufSize];
            int len;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Throwable e) {
        } finally {
            closeQuietly(in);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Relays the upstream status, length, type and range to the client, then copies the body. A
     * startPos of 0 or less requests the whole resource.
     */
    public void proxyWithHeaders(OutputStream out, String urlStr, long startPos) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = openRangeConnection(startPos, urlStr);
            int code = connection.getResponseCode();

            // A missing or unparsable Content-Length becomes -1, so writeResponseHeaders leaves
            // that header out.
            long contentLength = 0;
            try {
                String cl = connection.getHeaderField("Content-Length");
                if (cl != null && !cl.isEmpty()) {
                    contentLength = Long.parseLong(cl.trim());
                } else {
                    contentLength = -1;
                }
            } catch (Throwable ignored) {
                contentLength = -1;
            }

            String mimeType = connection.getContentType();
            // Falls back to video/mp4 when upstream gives no Content-Type.
            if (mimeType == null || mimeType.isEmpty()) mimeType = "video/mp4";

            long totalLength = -1;
            // The total is the part after the slash; "bytes 100-199/5000" gives 5000, while "*"
            // fails to parse and stays -1.
            String cr = connection.getHeaderField("Content-Range");
            if (cr != null) {
                int slash = cr.indexOf('/');
                if (slash >= 0) {
                    try {
                        totalLength = Long.parseLong(cr.substring(slash + 1).trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            // If startPos is -1 but upstream still answers 206, no Content-Range is written
            // because the start is negative.
            if (code == 206) {
                writeResponseHeaders(out, 206, mimeType, contentLength, startPos,
                        totalLength > 0 ? totalLength : -1);
            } else if (code != 200) {
                // Any other status is echoed with an empty body, and no upstream bytes are copied.
                out.write(("HTTP/1.1 " + code + " Error" +
                        "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.flush();
                return;
            } else {
                // For a 200, the content length also serves as the total.
                writeResponseHeaders(out, 200, mimeType, contentLength, -1, contentLength);
            }

            in = connection.getInputStream();
            int proxyBufSize = bufferSizeFor(64 * 1024, arg);
            byte[] buf = new byte[proxyBufSize];
            int len;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Throwable e) {
        } finally {
            closeQuietly(in);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Serves a complete cache file, honouring a start offset inside the file. The per-file lock is
     * looked up in states by the md5 of the URL, created with putIfAbsent so concurrent callers
     * share it.
     */
    public void serveFromCache(OutputStream out, String urlStr, long rangeStart) {
        ProxyCacheManager cacheManager = ProxyCacheManager.getInstance();

        // 按缓存key取(或创建)该文件的读写锁
        String lockKey = ProxyCacheManager.md5(urlStr);
        ConcurrentHashMap locks = (ConcurrentHashMap) cacheManager.states;
        ReentrantLock lock = (ReentrantLock) locks.get(lockKey);
        if (lock == null) {
            ReentrantLock newLock = new ReentrantLock();
            lock = (ReentrantLock) locks.putIfAbsent(lockKey, newLock);
            if (lock == null) lock = newLock;
        }
        boolean locked = false;
        try {
            // Waits at most 500ms for the lock; a timeout or an interrupt leaves locked false.
            locked = lock.tryLock(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }

        if (!locked) {
            // A positive rangeStart is passed through; 0 and -1 both become -1, so the whole
            // resource is requested.
            proxyWithHeaders(out, urlStr, rangeStart > 0 ? rangeStart : -1);
            return;
        }

        File cacheFile = null;
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            cacheFile = cacheManager.getCacheFile(urlStr);
            if (!cacheFile.exists() || cacheFile.length() == 0) {
                // A missing or empty file is deleted and the lock released before the network
                // fallback, so the lock is not held during the download.
                cacheFile.delete();
                lock.unlock();
                locked = false;
                proxyWithHeaders(out, urlStr, rangeStart > 0 ? rangeStart : -1);
                return;
            }

            try {
                File mtimeTarget = cacheManager.getCacheFile(urlStr);
                if (mtimeTarget.exists()) {
                    // Each cache hit refreshes the file's last-modified time to now.
                    mtimeTarget.setLastModified(System.currentTimeMillis());
                }
            } catch (Throwable ignored) {}

            long fileSize = cacheFile.length();
            String mimeType = cacheManager.readMimeType(urlStr);
            AdxLogger.debug("VCacheProxy", "[CacheHit] 从缓存读取, 文件大小=" + (fileSize / 1024) + "KB, range=" + rangeStart, new Object[0]);
            fis = new FileInputStream(cacheFile);
            channel = fis.getChannel();

            // For example, fileSize 10000 and rangeStart 4000 give a 206 with Content-Length 6000
            // and Content-Range bytes 4000-9999/10000. A start of 0 or less, or one at or past the
            // end, sends the whole file as a 200.
            if (rangeStart > 0 && rangeStart < fileSize) {
                // Moving the channel also moves fis's position, because a FileInputStream shares
                // its position with its channel; the read loop therefore starts at rangeStart.
                channel.position(rangeStart);
                writeResponseHeaders(out, 206, mimeType, fileSize - rangeStart,
                        rangeStart, fileSize);
            } else {
                writeResponseHeaders(out, 200, mimeType, fileSize, -1, fileSize);
            }

            // 128KB at level 0, 64KB at level 1 and 8KB at level 2.
            byte[] buf = new byte[bufferSizeFor(128 * 1024, arg)];
            int len;
            while ((len = fis.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Throwable e) {
        } finally {
            try {
                // The empty-file path has already unlocked and cleared locked, so this unlocks
                // only a lock still held here.
                if (locked && lock.isHeldByCurrentThread()) lock.unlock();
            } catch (Throwable ignored) {}
            closeQuietly(channel);
            closeQuietly(fis);
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                ((SyvelixVideoDialog) this.target).onCountdownTick(this.arg);
                return;
            }
            case 5: {
                // The level is sampled once per connection and stored in arg, where every serving
                // method reads it.
                int memLevel = memoryLevel();
                this.arg = memLevel;
                if (memLevel > 0) {
                    AdxLogger.warn("VCacheProxy", "[Handler] 内存偏紧, memLevel=" + memLevel + ", buffer降级: LARGE→" + (bufferSizeFor(128 * 1024, memLevel) / 1024) + "KB, MEDIUM→" + (bufferSizeFor(64 * 1024, memLevel) / 1024) + "KB", new Object[0]);
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    Socket socket = (Socket) this.target;
                    // A 10-second read timeout makes a client that stalls mid-header end in an
                    // exception instead of blocking this thread.
                    socket.setSoTimeout(10000);
                    in = socket.getInputStream();
                    out = socket.getOutputStream();
                    RequestInfo info = readRequestHeader(in);
                    // An unreadable or oversized header gets no reply; finally closes the socket.
                    if (info != null) {
                        CacheProxyManager cacheManager = CacheProxyManager.getInstance();
                        String urlStr = null;
                        try {
                            synchronized (cacheManager.keyToUrl) {
                                // The key is looked up under the map's own monitor; no entry leads
                                // to the 404 below.
                                urlStr = (String) cacheManager.keyToUrl.get(info.key);
                            }
                        } catch (Throwable ignored) {}
                        if (urlStr != null) {
                            // A complete cache file serves any range. An uncached positive range
                            // goes straight to the network. An uncached request from offset 0 or
                            // with no range uses the tail mode.
                            if (ProxyCacheManager.getInstance().isCached(urlStr)) {
                                AdxLogger.debug("VCacheProxy", "[Handler] 缓存命中, 从本地文件读取, range=" + info.rangeStart, new Object[0]);
                                serveFromCache(out, urlStr, info.rangeStart);
                            } else if (info.rangeStart > 0) {
                                AdxLogger.debug("VCacheProxy", "[Handler] 非零Range请求, 直接代理转发, range=" + info.rangeStart, new Object[0]);
                                proxyWithHeaders(out, urlStr, info.rangeStart);
                            } else {
                                AdxLogger.debug("VCacheProxy", "[Handler] 缓存未命中, 边下边播", new Object[0]);
                                serveWhileDownloading(out, urlStr);
                            }
                        } else {
                            out.write(("HTTP/1.1 " + 404 + " " +
                                    "Not Found" +
                                    "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                            out.flush();
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    // Streams and socket are closed on every path, matching the Connection: close
                    // header sent in replies.
                    closeQuietly(in);
                    closeQuietly(out);
                    try {
                        if (this.target != null) ((Socket) this.target).close();
                    } catch (Throwable ignored) {
                    }
                }
                return;
            }
        }
    }

    public ProxyTask(Socket socket) {
        // arg keeps its default 0 until run replaces it with the memory level.
        this.kind = 5;
        this.target = socket;
    }
}
