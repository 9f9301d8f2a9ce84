/*
 * Static facade that forwards each call to an ImageLoader from ImageLoaderHolder2, either the
 * default one or one looked up by name. removeFromMemory and loadWithTag forward to
 * cancelRequests, and clearMemory and clearWithTag forward to resume. In ImageLoaderImpl these
 * evict one url's cached sizes from memory and clear the whole memory cache.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import callbacks.ImageLoadCallback;

public class ImageLoaderApi {
    /**
     * A null loader is ignored, so the holder keeps its current instance.
     */
    public static void setLoader(ImageLoader loader) {
        if (loader != null) {
            ImageLoaderHolder2.setInstance(loader);
        }
    }

    /**
     * 清磁盘缓存
     */
    public static void clearDiskCache() {
        ImageLoaderHolder2.getInstance().clearCache();
    }


    public static ImageRequest.ImageRequestBuilder builder() {
        return new ImageRequest.ImageRequestBuilder();
    }

    /**
     * Same as builder() but with the url preset.
     */
    public static ImageRequest.ImageRequestBuilder builderFor(String url) {
        return new ImageRequest.ImageRequestBuilder(url);
    }


    /**
     * 加载图片，直接返回Bitmap
     *
     * @param context  上下文
     * @param url      图片链接
     * @param callback 回调
     */
    public static void load(Context context, String url, @NonNull ImageLoadCallback callback) {
        ImageLoaderHolder2.getInstance().fetchImage(context, url, callback);
    }

    /**
     * 指定Loader清磁盘缓存
     *
     * @param mark loader名字
     */
    public static void clearDiskCacheWithKey(String mark) {
        ImageLoaderHolder2.getLoaderByName(mark).clearCache();
    }


    /**
     * 从内存删除资源
     */
    public static void removeFromMemory(String url) {
        // With ImageLoaderImpl this evicts every cached size of url from the memory cache, not the
        // disk cache.
        ImageLoaderHolder2.getInstance().cancelRequests(url);
    }


    /**
     * 指定Loader加载图片，直接返回Bitmap
     *
     * @param mark     loader名字
     * @param context  上下文
     * @param url      图片链接
     * @param callback 回调
     */
    public static void loadWithKey(String mark, Context context, String url, @NonNull ImageLoadCallback callback) {
        ImageLoaderHolder2.getLoaderByName(mark).fetchImage(context, url, callback);
    }

    /**
     * 指定Loader清除cache
     *
     * @param mark loader名字
     */
    public static void loadWithTag(String mark, String url) {
        // Does the same as removeFromMemory, but on the loader named mark.
        ImageLoaderHolder2.getLoaderByName(mark).cancelRequests(url);
    }


    //清除内存缓存
    public static void clearMemory() {
        ImageLoaderHolder2.getInstance().resume();
    }

    //清除内存缓存
    public static void clearWithTag(@NonNull String mark) {
        ImageLoaderHolder2.getLoaderByName(mark).resume();
    }
}
