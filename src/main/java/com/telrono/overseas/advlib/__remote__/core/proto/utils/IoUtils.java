package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Calls close() on the given object, suppressing any thrown exception. Only use this in cases where there is no sensible reaction to a failure.
     * @param closeables the object to close, may be null or already closed
     */
    public static void closeQuietly(Closeable... closeables) {
        // A null array and null elements are skipped. Every element is attempted even if an
        // earlier close throws.
        if (closeables == null) {
            return;
        }
        for (Closeable toClose : closeables) {
            if (toClose == null) {
                continue;
            }
            try {
                toClose.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Copies all the bytes from the given InputStream to the given OutputStream. Neither stream is closed. Uses the given byte array as a buffer.
     * Returns the number of bytes copied.
     */
    public static long copy(byte[] buf, InputStream from, OutputStream to) throws IOException {
        return copyRange(buf, from, to, 0, -1);
    }

    /**
     * Skips start bytes, then copies until end of stream. When end is not -1, copying stops once
     * more than end bytes have been copied. Whole buffers are written, so end=10 with an 8-byte
     * buffer copies 16 bytes.
     */
    public static long copyRange(byte[] buf, InputStream from, OutputStream to, long start, long end) throws IOException {
        if (buf == null) {
            throw new NullPointerException("buf cannot be null!");
        }
        // skip may return fewer bytes than requested, and any shortfall is reported as -1.
        long skip = from.skip(start);
        if (skip < start) {
            return -1;
        }
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1 || (end != -1 && total > end)) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        // Flushes the output but leaves both streams open.
        to.flush();
        return total;
    }
}
