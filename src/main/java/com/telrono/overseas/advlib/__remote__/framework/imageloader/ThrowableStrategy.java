package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The single-thread executor that does the disk cache work of an ImageCache.
 */
public final class ThrowableStrategy {

    public static ThreadPoolExecutor createExecutor() {
        return ThreadPoolProvider.newExecutor("disk-cache", 1);
    }
}
