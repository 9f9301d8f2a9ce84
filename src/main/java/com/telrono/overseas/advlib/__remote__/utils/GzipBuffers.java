/*
 * Holds bytes as a list of byte-array chunks that can be appended to and merged into one array,
 * with two subclasses that inflate gzip input or gzip plain input as it is added. Each constructor
 * routes its initial array through the overridable add, so the subclass rule applies from the
 * start. Appends lock the chunk list, and toByteArray merges the chunks through trim before
 * returning the single array.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Maintains and streams an expanding collection of bytes.
 */
public class GzipBuffers {

    /**
     * Checks whether the first two bytes are the GZip magic number.
     */
    public static boolean isGzip(byte... bs) {
        // Arrays of two bytes or fewer are rejected. Example: 0x1f, 0x8b gives (0x8b << 8 | 0x1f)
        // & 0xffff = 0x8b1f, which is GZIP_MAGIC; the mask removes the sign bits that shifting a
        // negative byte brings in.
        if (bs == null || bs.length <= 2)
            return false;
        return ((bs[1] << 8 | bs[0]) & 0xffff) == GZIPInputStream.GZIP_MAGIC;
    }

    public static boolean isGzipStream(InputStream is) throws IOException {
        byte[] bs = new byte[2];
        // Consumes the two header bytes from the stream; the zero third byte is added only to pass
        // isGzip's length check.
        return is.read(bs) > 1 && isGzip(bs[0], bs[1], (byte)0);
    }


    /**
     * Transparently inflates a collection of gzip bytes.
     */
    public static class GzipInputBuffer extends ChunkBuffer {

        public GzipInputBuffer(byte[] input) throws IOException {
            super(input);
        }

        @Override
        public void add(byte... input) throws IOException {
            // Input without the gzip magic is not stored at all; gzip input is stored inflated, in
            // pieces of up to 1024 bytes.
            if (isGzip(input)) {
                GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(input));
                super.add(gis);
                gis.close();
            }
        }
    }

    /**
     * Optionally gzips streams when possible.
     */
    public static class GzipOutputBuffer extends ChunkBuffer {

        public GzipOutputBuffer(byte[] input) throws IOException {
            super(input);
        }

        @Override
        public void add(byte... input) throws IOException {
            // Input already in gzip form is stored unchanged; other input is compressed whole and
            // stored as a single chunk.
            if (input == null || isGzip(input)) {
                super.add(input);
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                {
                    GZIPOutputStream gz = new GZIPOutputStream(os);
                    {
                        gz.write(input);
                        gz.flush();
                    }
                    gz.close();
                }
                super.add(os.toByteArray());
            }
        }
    }

    public static class ChunkBuffer {
        public final ArrayList chunks = new ArrayList();

        public ChunkBuffer() {
        }

        public ChunkBuffer(byte[] input) throws IOException {
            add(input);
        }

        public void add(byte... input) throws IOException {
            synchronized (chunks) {
                appendChunk(input);
            }
        }

        public int length() {
            int l = 0;
            for (Iterator it = chunks.iterator(); it.hasNext(); l += ((byte[]) it.next()).length) {
            }
            return l;
        }

        public void appendChunk(byte... chunk) throws IOException {
            chunks.add(chunk);
        }

        public byte[] toByteArray() {
            // Needs at least one chunk, since index 0 is read after merging.
            if (chunks.size() > 1) {
                trim();
            }
            return (byte[]) chunks.get(0);
        }

        public void trim() {
            synchronized (chunks) {
                if (chunks.size() > 1) {
                    // Copies every chunk in order into one array sized by length(), then replaces
                    // the list with that single chunk.
                    byte[] output = new byte[length()];
                    int position = 0;
                    for (int i = 0; i < chunks.size(); i++) {
                        byte[] chunk = (byte[]) chunks.get(i);
                        System.arraycopy(chunk, 0, output, position, chunk.length);
                        position += chunk.length;
                    }
                    chunks.clear();
                    chunks.add(output);
                }
            }
        }

        public void add(InputStream is) throws IOException {
            synchronized (chunks) {
                byte[] buf = new byte[1024];
                int read;
                // read until end of stream; a short read does not mean the end
                while ((read = is.read(buf)) >= 0) {
                    // Copies only the bytes actually read, so each chunk holds exactly what the
                    // stream returned.
                    appendChunk(Arrays.copyOf(buf, read));
                }
            }
        }
    }

}
