/*
 * Base callback for a loaded resource. Only the one-argument onResourceReady is required; the
 * two-argument form forwards to it and drops the extra int. onPreLoad and onLoadFailed do nothing
 * unless overridden.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

public abstract class ResourceCallback<T> {

    public abstract void onResourceReady(T resource);

    public void onPreLoad(T resource, byte[] bytes) {
        // empty
    }

    public void onResourceReady(T resource, int expireTime) {
        onResourceReady(resource);
    }

    public void onLoadFailed(Throwable error) {
        // empty
    }
    
}
