/*
 * Decodes downloaded bytes as either a GIF Movie or a sampled Bitmap and passes the result to the
 * request's callback. The response code is given as the second argument of onResourceReady.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.ByteArrayInputStream;
import java.util.Map;

public final class DecodeSuccessCallback implements ImageDownloader.Callback {

    public final ImageDownloader.Request request;

    public DecodeSuccessCallback(final ImageDownloader.Request request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Map resp, int code, byte[] data) {
        // A new stream is made for decoding because the GIF check reads from the one it is given.
        if (BitmapUtils.isGif(new ByteArrayInputStream(data))) {
            Movie movie = Movie.decodeStream(new ByteArrayInputStream(data));
            // The raw bytes go out before the result, so a callback can write the undecoded GIF to
            // the disk cache.
            request.callback.onPreLoad(movie, data);
            request.callback.onResourceReady(movie, code);
        } else {
            // The bitmap is downsampled to the request's width and height, which limits memory use
            // for large images.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(data, request.reqWidth, request.reqHeight);
            request.callback.onResourceReady(bitmap, code);
        }
    }

}
