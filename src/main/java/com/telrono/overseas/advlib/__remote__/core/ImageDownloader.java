/*
 * Provides a blocking bitmap download from a URL and a stream copy through a 4096-byte buffer.
 */
package com.telrono.overseas.advlib.__remote__.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloader {

    /**
     * 通过 URL 下载图片，得到图片前最多尝试 3 次。
     */
    @Deprecated
    public static Bitmap downloadBitmap(String url) {
        // A thrown exception and a stream that decodes to null each use up one try. A URL that
        // never decodes returns null after three connection attempts. Exceptions are printed,
        // never thrown.
        int remainingRetries = 3;
        Bitmap bitmap = null;
        while (remainingRetries > 0 && bitmap == null) {
            try (InputStream inputStream = new URL(url).openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            remainingRetries--;
        }
        return bitmap;
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // A new buffer is allocated on each call, and the method returns whatever IoUtils.copy
        // returns.
        return IoUtils.copy(new byte[4096], inputStream, outputStream);
    }


}
