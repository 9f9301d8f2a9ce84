/*
 * ImageLoader implementation that adapts ImageRequest objects and cache calls onto the
 * ImageLoader2 singleton. submitRequest picks the first matching path among preload, bitmap to
 * callback, and a view load that copies the request's display options into a RequestBuilder.
 * resume clears ImageLoader2's memory cache and cancelRequests evicts one url from it.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import callbacks.ImageLoadCallback;
import wrappers.BitmapCallbackWrapper;

public class ImageLoaderImpl implements ImageLoader {

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static ImageLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderImpl.class) {
                if (instance == null) {
                    instance = new ImageLoaderImpl();
                }
            }
        }
        return instance;
    }

    public static volatile ImageLoaderImpl instance;

    /**
     * @param context 初始化，如果需要
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 清内存缓存
     */
    @Override
    public void resume() {
        ImageLoader2.getInstance().clearMemory();
    }

    /**
     * 提交图片
     */
    @Override
    public void submitRequest(ImageRequest request) {
        if (request == null) return;
        if (request.isPreload2()) {
            ImageLoader2.getInstance().preload(request.getUrl());
            return;
        }
        // Only url and transform are used on this path; placeholder, scale type and report data
        // are ignored.
        if (request.isAsBitmap()) {
            ImageLoader2.getInstance().load(request.getUrl())
                    .transform(request.getTransform())
                    .into(new BitmapCallbackWrapper(request, 2));
            return;
        }
        ImageLoader2.RequestBuilder builder = ImageLoader2.getInstance().builder();

        if (request.getScaleType() != null)
            builder.scaleType(request.getScaleType());
        if (request.getPlaceholderDrawable() != null)
            builder.placeholder(request.getPlaceholderDrawable());
        // Ids of 0 or below count as unset, matching showPlaceholder's check for 0.
        if (request.getPlaceholderResId() > 0)
            builder.placeholder(request.getPlaceholderResId());
        if (request.getErrorDrawable() != null)
            builder.error(request.getErrorDrawable());
        if (request.getErrorResId() > 0)
            builder.error(request.getErrorResId());
        // The request's map is shared by reference; builder.report stays at its default true
        // either way.
        if (request.isReportEnabled())
            builder.reportData = request.getReportData();
        if (request.hasThumbnailUrl())
            builder.thumbnail(request.getThumbnailUrl(), request.getThumbnailTransform());
        if (request.getTransform() != null)
            builder.transform(request.getTransform());
        builder.grayImage(request.isGrayImage());
        builder.url(request.getUrl());
        builder.memoryCache(request.isMemoryCache());
        // Disk caching follows the API level here whatever the request holds.
        builder.diskCache(Build.VERSION.SDK_INT > 25);
        builder.into((ImageView) request.getViewRef().get());
    }

    /**
     * 清磁盘缓存
     */
    @Override
    public void clearCache() {
        ImageLoader2.getInstance().clearDiskCache();
    }


    /**
     * 清内存缓存
     */
    @Override
    public void cancelRequests(String url) {
        ImageLoader2.getInstance().removeFromMemory(url);
    }

    /**
     * 加载图片，通过回调返回
     */
    @Override
    public void fetchImage(Context context, String url, ImageLoadCallback callback) {
        // A null callback makes this a no-op.
        if (callback != null)
            ImageLoader2.loadWithCallback(context, url, callback);
    }
}
