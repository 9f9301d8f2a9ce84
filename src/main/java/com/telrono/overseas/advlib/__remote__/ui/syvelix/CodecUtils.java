/*
 * Two string encoders used elsewhere in the library. getEncodedCredentials encrypts the static ad
 * tag with key aliases from CryptoUtils and URL-encodes the result. compressToBase64 gzips a
 * string and Base64-encodes it without padding or line breaks. Both return a fallback value (empty
 * string or null) instead of throwing.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.text.TextUtils;
import android.util.Base64;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

/**
 * 编码器
 */
public class CodecUtils {
    /**
     * Returns "" when the ad tag is empty or when encryption or encoding throws, so callers always
     * get a non-null string.
     */
    public static String getEncodedCredentials() {

        try {
            if (!TextUtils.isEmpty(AdRequestStats.adTag)) {
                return URLEncoder.encode(
                        CryptoUtils.encryptNoWrap(AdRequestStats.adTag,
                                CryptoUtils.getAlias("PWD_TYPE"),
                                CryptoUtils.getAlias("PWD_KEY")));
            }
        } catch (Throwable ignored) {

        }
        return "";
    }


    /**
     * 压缩字符串并转为Base64
     */
    public static String compressToBase64(String str) {
        // Null or empty input returns null rather than an encoded empty gzip stream.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(out);
            gout.write(str.getBytes());
            gout.flush();
            // Closing the gzip stream writes the deflate tail and gzip trailer; reading the buffer
            // before close would give a truncated stream.
            gout.close();
            byte[] bytes = out.toByteArray();
            out.flush();
            out.close();
            // NO_PADDING drops trailing '=' and NO_WRAP drops line breaks, so the output fits on
            // one line.
            return new String(Base64.encode(bytes, Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
