/*
 * Builds one session identifier per process and caches it only in a static field, so it is not
 * kept across restarts.
 */
package com.telrono.overseas.advlib.__remote__.business.utils;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SessionId {
    public static String cachedId;

    /**
     * Synchronized so concurrent first callers all receive the same cached value.
     */
    public static synchronized String getSessionId(Context context) {
        if (cachedId != null) {
            return cachedId;
        }
        // 包名 + PID + 时间戳 + nanoTime + UUID，多源头拼接后取摘要
        String pkg = context.getPackageName();
        int pid = android.os.Process.myPid();
        long now = System.currentTimeMillis();
        long nano = System.nanoTime();
        String random = UUID.randomUUID().toString();

        String raw = "P:" + pkg + "|PID:" + pid + "|T:" + now + "|N:" + nano + "|R:" + random;
        byte[] rawBytes = raw.getBytes(StandardCharsets.UTF_8);
        String digest = FileUtils2.hashHex(rawBytes, 0, rawBytes.length);
        // A successful digest is cut to its first 16 characters, but the UUID fallback keeps all
        // 36, so callers cannot rely on a fixed length.
        if (digest != null) {
            cachedId = digest.substring(0, 16);
        } else {
            // 摘要失败时直接使用 UUID
            cachedId = random;
        }
        return cachedId;
    }
}
