/*
 * Declares the image loader contract: init with a Context, URL fetches with a callback,
 * ImageRequest submission, cancelling by tag, cache clearing and resume.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.content.Context;

import callbacks.ImageLoadCallback;

public interface ImageLoader {
    void init(Context context);

    void fetchImage(Context context, String url, ImageLoadCallback cb);

    void submitRequest(ImageRequest request);

    void cancelRequests(String tag);

    void clearCache();

    void resume();

}
