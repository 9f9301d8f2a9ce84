/*
 * Gets a decode result and posts it, wrapped in a BitmapReadyRunnable, to
 * ImageLoader2.mainHandler, so the follow-up work runs on that handler's thread.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;

public final class BitmapPostCallback extends ResourceCallback<Bitmap> {

    public final ImageLoader2.RequestBuilder request;

    public BitmapPostCallback(ImageLoader2.RequestBuilder request) {
        super();
        this.request = request;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap) {
        ImageLoader2.mainHandler.post(new BitmapReadyRunnable(this, bitmap));
    }
}
