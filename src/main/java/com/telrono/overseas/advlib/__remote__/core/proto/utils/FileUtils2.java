package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.CacheProxyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

import params.ParamMap;

/**
 * Small helpers of the runtime: version strings, ids, MD5 digests, streams and urls.
 */
public class FileUtils2 {

    public static final char[] HEX = "0123456789abcdef".toCharArray();
    public static final String SUFFIX_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    public static final Random RANDOM = new Random();

    /**
     * Drops the leading zeros of each numeric part of a version, e.g. "1.053" becomes "1.53" and
     * " 10.04.0 " becomes "10.4.0". Parts that are not all digits are kept as they are.
     */
    public static String normalize(String version) {
        if (TextUtils.isEmpty(version)) {
            return "0";
        }
        String[] parts = version.trim().split("\\.");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            if (!part.isEmpty() && TextUtils.isDigitsOnly(part)) {
                String stripped = part.replaceFirst("^0+", "");
                sb.append(stripped.isEmpty() ? "0" : stripped);
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String normalizeVersion(String version) {
        return normalize(version);
    }

    public static String encode(String version) {
        return normalize(version);
    }

    /**
     * The version the SDK's client part reports in requests.
     */
    public static String getAppVersion() {
        return ICliFactory.client_version;
    }

    public static String readSdkVersion() {
        return LibInit.aisdk_lib_version;
    }

    /**
     * "major.minor" of a version as a decimal text, e.g. "1.053" stays "1.053" and "2.1.7" gives
     * "2.1"; "0" when there is no number.
     */
    public static String getSdkVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "0";
        }
        String[] parts = version.trim().split("\\.");
        String major = parts[0].isEmpty() ? "0" : parts[0];
        return parts.length > 1 ? major + "." + parts[1] : major;
    }

    /**
     * Each part of the version gives three digits, e.g. "1.6.0" gives 1006000 and "1.053" gives
     * 1053. A part that is not a number counts as 0.
     */
    public static long toVersionCode(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        long code = 0;
        for (String part : version.trim().split("\\.")) {
            long value;
            try {
                value = Long.parseLong(part);
            } catch (NumberFormatException e) {
                value = 0;
            }
            code = code * 1000 + value;
        }
        return code;
    }

    public static String encodeTime(long timeMillis) {
        return Long.toString(timeMillis, 36);
    }

    public static String makeSuffix(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(SUFFIX_CHARS.charAt(RANDOM.nextInt(SUFFIX_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The simple name of a class name, e.g. "a.b.Outer$Inner" gives "Outer$Inner".
     */
    public static String getShortName(String className) {
        if (className == null) {
            return "";
        }
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static String describeName(String className) {
        return getShortName(className).replace('$', '.');
    }

    /**
     * Lower-case hex MD5 of the range, or null when MD5 is not available or the range is wrong.
     */
    public static String hashHex(byte[] data, int offset, int length) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data, offset, length);
            return toHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A file-name-safe key for a url or text: its MD5, or its hash code when MD5 fails.
     */
    public static String hashKey(String text) {
        if (text == null) {
            text = "";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return hashKey(bytes, 0, bytes.length);
    }

    public static String hashKey(byte[] data, int offset, int length) {
        String hex = hashHex(data, offset, length);
        return hex != null ? hex : String.valueOf(new String(data, offset, length, StandardCharsets.UTF_8).hashCode());
    }

    public static String computeFileMd5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return computeStreamMd5(in, 0, -1);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * MD5 of the stream from start on, as IoUtils.copyRange reads it; the stream is not closed.
     */
    public static String computeStreamMd5(InputStream in, long start, long end) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (IoUtils.copyRange(new byte[8192], in, out, start, end) < 0) {
                return null;
            }
            byte[] bytes = out.toByteArray();
            return hashHex(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The stream from start on as UTF-8 text; the stream is not closed.
     */
    public static String readStreamToString(InputStream in, long start, long end) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copyRange(new byte[8192], in, out, start, end);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * "app.apk" with index 2 gives "app(2).apk"; a name without extension gets the index at its
     * end.
     */
    public static String indexedFileName(String name, int index) {
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            return name + "(" + index + ")";
        }
        return name.substring(0, dot) + "(" + index + ")" + name.substring(dot);
    }

    public static boolean isHttpsUrl(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * The local caching proxy's url for a video, so it is played and cached through the proxy.
     */
    public static String getCacheUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return CacheProxyManager.getInstance().getProxyUrl(url);
    }

    /**
     * The query parameters of a url; an url that cannot be parsed gives an empty map.
     */
    public static ParamMap parseParams(String url) {
        ParamMap params = new ParamMap();
        try {
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * An id for one ad request: first the text it is made from (user agent, client type and
     * version, package, slot and the time), second its MD5.
     */
    public static Pair<String, String> generateReqIdPair(String ua, int clientType, String version, String pkg, String slot) {
        String raw = ua + "|" + clientType + "|" + version + "|" + pkg + "|" + slot + "|"
                + System.currentTimeMillis() + "|" + makeSuffix(8);
        return new Pair<>(raw, hashKey(raw));
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    /**
     * The SDK keeps some texts encoded; they are not decoded here. The text is returned as it is.
     */
    public static String decodeText(String encoded) {
        return encoded;
    }

    /**
     * The SDK keeps some texts encoded under numbers; they are not decoded here, so this gives an
     * empty text.
     */
    public static String decode(int id) {
        return "";
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
