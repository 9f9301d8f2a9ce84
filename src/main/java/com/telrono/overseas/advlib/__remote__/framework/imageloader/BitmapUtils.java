/*
 * Static bitmap helpers for the image loader: detecting a GIF signature in a stream, decoding a
 * byte array at a sample size that fits a target box, and logging a bitmap's memory size when
 * debug is on.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Returns true only when the first four bytes read are 'G','I','F','8'; the stream is consumed
     * and closed on the normal path, and any exception gives false.
     */
    public static boolean isGif(InputStream in) {
        int[] fileHeader = new int[5];// 头4个字节和最后一个字节
        try {
            fileHeader[0] = in.read();
            fileHeader[1] = in.read();
            fileHeader[2] = in.read();
            fileHeader[3] = in.read();
            in.skip(in.available() - 1);
            fileHeader[4] = in.read();
            in.close();
            if (fileHeader[0] == 'G' && fileHeader[1] == 'I'
                    && fileHeader[2] == 'F' && fileHeader[3] == '8') {
                return true;
            } else {
                return false;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decodes twice, first for bounds only and then for pixels with inSampleSize; e.g. raw
     * 1200x400 into 300x200 gives ratios 4 and 2, so the smaller, 2, is used and the result is
     * 600x200.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int expectW, int expectH) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
        int sampleSize = 1;
        int rawW = options.outWidth;
        int rawH = options.outHeight;
        if (rawW > expectW || rawH > expectH) {
            int ratioW = (int) Math.round(rawW * 1.0 / expectW);
            int ratioH = (int) Math.round(rawH * 1.0 / expectH);
            // use the smaller of the two ratios
            if (ratioW > ratioH) {
                sampleSize = ratioH;
            } else
                sampleSize = ratioW;
        }

        // Covers ratios that round to 0: raw 100x600 into 300x200 gives ratioW round(0.33) = 0,
        // which is smaller than ratioH 3, so 1 is used instead.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
    }

    /**
     * Returns 0 without logging when debug is off; otherwise it returns megabytes, e.g. a byte
     * count of 4194304 gives 4.0.
     */
    public static double logBitmapSize(Bitmap bitmap, boolean compressed) {
        if (!AdRequestStats.DEBUG_ENABLED)
            return 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double byteCount = bitmap.getByteCount();
        double size = (byteCount / (double) 1024) / (double) 1024;
        AdxLogger.debug("ImageUtils", (compressed ? "compress" : "origin") + " bitmap width=" + width + ",height=" + height + ",byteCount mb=" + size);
        return size;
    }


}
