/*
 * Runs on the main handler after a load fails. It passes the error to the request's callback, then
 * sets an error drawable or resource as the view's background.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

public final class LoadFailedNotifier implements Runnable {

    public final ImageTargetCallback target;
    public final Throwable error;

    public LoadFailedNotifier(ImageTargetCallback target, Throwable error) {
        this.target = target;
        this.error = error;
    }

    @Override
    public final void run() {
        if (CollectionUtils.isNotNull(target.request.callback)) {
            target.request.callback.onLoadFailed(error);
        }
        if (CollectionUtils.isNotNull(target.request.errorDrawable) && target.request.imageViewRef != null) {
            if (target.request.imageViewRef.get() != null) {
                // This sets the background, not the image, so any bitmap already in the view stays
                // on top.
                target.request.imageViewRef.get().setBackgroundDrawable(target.request.errorDrawable);
            }
        }
        // If both are set, the resource is applied after the drawable and replaces it.
        if (target.request.errorResId != 0 && target.request.imageViewRef != null && target.request.imageViewRef.get() != null) {
            target.request.imageViewRef.get().setBackgroundResource(target.request.errorResId);
        }
    }
}
