/*
 * Compresses and decompresses whole byte arrays with gzip, returning null for null or empty input.
 * A close helper swallows checked exceptions and is used to release the input stream.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipHelper {

    public static byte[] gzipDecompress(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(out);
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        try {
            // Throws IOException when data doesn't start with a valid gzip header.
            GZIPInputStream gis = new GZIPInputStream(bis, 8192);
            int arrayLength = 1024;
            byte[] arrayOfByte = new byte[arrayLength];
            while (true) {
                int len = gis.read(arrayOfByte);
                if (len < 0) {
                    break;
                }

                bos.write(arrayOfByte, 0, len);
            }
            // Closing bos flushes its buffer into out; without it toByteArray would miss the last
            // buffered bytes.
            bos.close();
            gis.close();
        } finally {
            closeQuietly(bis);
        }
        return out.toByteArray();
    }

    public static byte[] gzipCompress(byte[] data) throws IOException {
        if (data == null || data.length == 0) return null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedOutputStream bufos = new BufferedOutputStream(bos);
        GZIPOutputStream gzip = new GZIPOutputStream(bos, 8192);
        gzip.write(data);
        bufos.close();
        // Closing gzip writes the remaining compressed data and the gzip trailer into bos, so it
        // must come before toByteArray.
        gzip.close();

        return bos.toByteArray();
    }


    public static void closeQuietly(Closeable stream) {
        // Runtime exceptions from close propagate; only checked ones are swallowed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
            // Ignore silently
        }
    }
}
