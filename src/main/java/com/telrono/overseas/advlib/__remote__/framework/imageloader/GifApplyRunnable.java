/*
 * Plays a decoded GIF in the request's view, but only when that view is still alive and is an
 * ExImageView. Any other view type is skipped.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Movie;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.ui.elements.ExImageView;

public final class GifApplyRunnable implements Runnable {

    public final ImageLoader2.RequestBuilder request;
    public final Movie movie;

    public GifApplyRunnable(ImageLoader2.RequestBuilder request, Movie movie) {
        this.request = request;
        this.movie = movie;
    }

    @Override
    public final void run() {
        ImageView view = null;
        if (request.imageViewRef != null) {
            view = request.imageViewRef.get();
        }
        if (view != null && movie != null && view instanceof ExImageView) {
            if (request.grayImage) {
                ((ExImageView)view).setGrayImage(true);
            }
            ((ExImageView) view).loadGif(movie);
        }
    }
}
