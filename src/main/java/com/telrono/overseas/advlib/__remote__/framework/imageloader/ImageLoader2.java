/*
 * Image loader that resolves a url through a soft-reference memory LRU, then the downloader, and
 * finally an ImageFetcher. execute keys each load by the target view's width, height and scale
 * type plus the url. Urls ending in gif try only the downloader's Movie lookup. Other urls try the
 * memory cache and then, with diskCache on, the downloader's asynchronous bitmap lookup. Only
 * loads that none of these lookups has taken over show the placeholder and fetch. Results are
 * posted to the main thread, and cache hits can send ad reports from
 * AdRequestStats.imageLoaderMap.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import callbacks.ImageLoadCallback;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import tasks.BitmapTask;
import wrappers.BitmapCallbackWrapper;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader2 {

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public final HashMap pendingRequests = new HashMap();

    public final ImageCache downloader;

    public final BitmapLruCache memoryCache;

    public ImageLoader2() {
        downloader = new ImageCache(AppContextUtils.getAppContext());
        int cacheSize;
        if (Build.VERSION.SDK_INT >= 26) {
            // cacheSize is a share of the max heap in kilobytes: with a 256 MB heap, 262144 KB /
            // 12 gives 21845 on API 26 and up, and / 16 gives 16384 below.
            cacheSize = (int) ((Runtime.getRuntime().maxMemory() / 1024) / 12);
        } else {
            cacheSize = (int) ((Runtime.getRuntime().maxMemory() / 1024) / 16);
        }
        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * No view is attached, so the target size is 0x0 and the cache key starts with #W0#H0; the
     * bitmap reaches the callback through BitmapCallbackWrapper.
     */
    public static void loadWithCallback(Context context, String url, ImageLoadCallback callback) {
        getInstance().load(url).into(new BitmapCallbackWrapper(callback, 1));
    }

    public static ImageLoader2 getInstance() {
        return ImageLoaderHolder.defaultLoader;
    }

    /**
     * Creates a request for the given url.
     */
    public RequestBuilder load(String uri) {
        return new RequestBuilder().url(uri);
    }

    /**
     * Runs the full execute path with no view and no callback, so the key uses size 0x0 and a miss
     * fetches through a new ImageDownloader bound to this builder.
     */
    public void preload(String imageUrl) {
        RequestBuilder builder = new RequestBuilder();
        builder.url(imageUrl);
        builder.request(new ImageDownloader(builder));
        builder.execute();
    }

    /**
     * 清磁盘缓存
     */
    public void clearDiskCache() {
        downloader.flush();
    }

    public static void saveImage(Context context, final Bitmap bitmap, final ImageLoadCallback callback) {
        ThreadHelper.post2(new BitmapTask(bitmap, context, false, 26, callback));
    }

    /**
     * Each builder is both the fluent configuration and the running request: execute writes
     * cacheKey, and deliverBitmap, showPlaceholder and reportResult read the same fields.
     */
    public class RequestBuilder {


        public String url;

        public final ImageTargetCallback loadCallback;

        public final ImageLoader2 imageLoader = ImageLoader2.this;

        public ResourceCallback callback;

        public HashMap reportData = new HashMap();

        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;


        public int errorResId;
        public Drawable errorDrawable;
        public int placeholderResId;
        public Drawable placeholderDrawable;
        protected WeakReference<ImageView> imageViewRef;
        public boolean memoryCache = true;
        public boolean diskCache = Build.VERSION.SDK_INT > 25;
        public Transformation2<Bitmap> transformation;
        public Transformation2<Bitmap> thumbnailTransformation;
        protected String thumbnailUrl;
        protected boolean hasThumbnail;
        /**
         * need report ad report
         */
        public boolean report = true;
        public boolean grayImage = false;
        public String cacheKey;
        /**
         * Fetcher used on a cache miss; it must be set before execute reaches the fetch step, and
         * into and preload set it to an ImageDownloader for this builder.
         */
        public ImageFetcher request;

        public RequestBuilder() {
            loadCallback = new ImageTargetCallback(this);
        }


        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder reportData(String key, String value) {
            this.reportData.put(key, value);
            return this;
        }

        public RequestBuilder reportData(Map<String, String> reportData) {
            this.reportData.putAll(reportData);
            return this;
        }

        public RequestBuilder request(ImageFetcher request) {
            this.request = request;
            return this;
        }

        /**
         * The transformation is kept even for an empty url; hasThumbnail then stays false, so
         * deliverBitmap applies that transformation to the main image instead.
         */
        public RequestBuilder thumbnail(String thumbnailUrl, Transformation2<Bitmap> thumbnailTransformation) {
            this.thumbnailTransformation = thumbnailTransformation;
            if (!CollectionUtils.isEmpty(thumbnailUrl)) {
                hasThumbnail = true;
                this.thumbnailUrl = thumbnailUrl;
            }
            return this;
        }

        public RequestBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public RequestBuilder error(int resourceId) {
            errorResId = resourceId;
            return this;
        }

        public RequestBuilder error(@Nullable Drawable drawable) {
            errorDrawable = drawable;
            return this;
        }

        public RequestBuilder placeholder(int resourceId) {
            placeholderResId = resourceId;
            return this;
        }

        public RequestBuilder placeholder(@Nullable Drawable drawable) {
            placeholderDrawable = drawable;
            return this;
        }

        public RequestBuilder memoryCache(boolean enabled) {
            memoryCache = enabled;
            return this;
        }

        public RequestBuilder diskCache(boolean enabled) {
            diskCache = enabled;
            return this;
        }

        public RequestBuilder transform(Transformation2<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }


        public RequestBuilder isReport(boolean isReport) {
            this.report = isReport;
            return this;
        }

        public RequestBuilder grayImage(boolean grayImage) {
            this.grayImage = grayImage;
            return this;
        }

        /**
         * Sets the view, installs an ImageDownloader bound to this builder and starts execute at
         * once, so all options must be set before this call.
         */
        public void into(ImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
            request(new ImageDownloader(this));
            execute();
        }


        public void into(ResourceCallback<Bitmap> callback) {
            this.callback = callback;
            request(new ImageDownloader(this));
            execute();
        }

        /**
         * Copies most settings by reference; scaleType, grayImage, hasThumbnail, callback, request
         * and cacheKey keep this builder's values, and a null other is ignored.
         */
        public void build(RequestBuilder other) {
            if (other == null) return;
            this.url = other.url;
            this.imageViewRef = other.imageViewRef;
            this.errorDrawable = other.errorDrawable;
            this.errorResId = other.errorResId;
            this.placeholderDrawable = other.placeholderDrawable;
            this.placeholderResId = other.placeholderResId;
            this.memoryCache = other.memoryCache;
            this.diskCache = other.diskCache;
            this.transformation = other.transformation;
            this.thumbnailTransformation = other.thumbnailTransformation;
            this.thumbnailUrl = other.thumbnailUrl;
            this.report = other.report;
            this.reportData = other.reportData;
        }

        /**
         * report
         *
         * @param size     img size
         * @param errMsg   err msg
         * @param isFinish also send the download result report
         */
        public final void reportResult(int size, String errMsg, boolean isFinish) {
            // Keyed by the bare url, not cacheKey, so every size of one url shares a single entry,
            // and the entry is removed at the end of a report.
            AdReportInfo adReportInfo = AdRequestStats.imageLoaderMap.get(url);
            if (adReportInfo == null || adReportInfo.getStartTime() == 0) {
                return;
            }
            Map<String, String> map = new CollectionBuilders.MapBuilder<String, String>()
                    .append("opt_adslot_id", adReportInfo.getAdslotId())
                    .append("opt_ad_src", adReportInfo.getAdSrc() + "")
                    .append("searchid", adReportInfo.getSearchId())
                    .append("opt_ideaid", adReportInfo.getIdeaId() + "")
                    .getMap();
            // The render event goes out on every call that passes the guard, including cache hits,
            // which pass isFinish false; the download event below needs both isFinish and a
            // positive sampling check.
            ReportHelper.reportRenderViewAction(ReportHelper.RENDER_VIEW_EVENT, adReportInfo.getStartTime(), map);
            if (ReportHelper.shouldSample() && isFinish) {
                map.put("opt_adtype", adReportInfo.getAdType() + "");
                String event = "";
                // Size 0 means failure: size 2048 sends FINISH with opt_size 2048, size 0 with
                // errMsg "timeout" sends FAIL with opt_error_msg; both report now minus startTime
                // as the duration.
                if (size != 0) {
                    event = "FINISH";
                    map.put("opt_size", size + "");
                } else {
                    event = "FAIL";
                    map.put("opt_error_msg", errMsg);
                }
                ReportHelper.reportDownload(null, event, "adimg",
                        url, System.currentTimeMillis() - adReportInfo.getStartTime(), map);
            }
            AdRequestStats.imageLoaderMap.remove(url);
        }


        public final void execute() {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // E.g. a 300x200 view with CENTER_CROP (ordinal 6) and url img.png gives
            // "#W300#H200#S6img.png"; a view not yet laid out with MATCH_PARENT width gives
            // "#W-1".
            cacheKey = "#W" + getTargetWidth() + "#H" + getTargetHeight() + "#S" + scaleType.ordinal() + url;
            if (imageViewRef != null && imageViewRef.get() != null) {
                // view tag holding the cache key
                imageViewRef.get().setTag(424218625, cacheKey);
            }
            // The suffix test is case-sensitive; on a Movie miss this path skips the bitmap caches
            // and goes straight to placeholder and fetch.
            if (url.endsWith("gif")) {
                Movie movie = downloader.getMovie(cacheKey);
                if (movie != null) {
                    mainHandler.post(new GifApplyRunnable(this, movie));
                    if (report) {
                        reportResult(0, "", false);
                    }
                    return;
                }
            } else {
                //不是gif
                SoftReference<Bitmap> cachedMemoryCopy = ImageLoader2.this.memoryCache.get(cacheKey);
                Bitmap cachedBitmap = cachedMemoryCopy == null ? null : cachedMemoryCopy.get();
                // The soft referent may have been cleared by the collector, so both levels are
                // checked; with memoryCache off a hit is ignored and the lookup moves on.
                if (cachedBitmap != null && memoryCache) {
                    deliverBitmap(cachedBitmap);
                    if (report) {
                        reportResult(0, "", false);
                    }
                    return;
                }
                if (downloader != null && diskCache) {
                    // Returns right after handing off, so the placeholder and fetch below are not
                    // reached on this path; BitmapPostCallback gets the lookup result.
                    downloader.getBitmapAsync(cacheKey, new BitmapPostCallback(this));
                    return;
                }
            }
            showPlaceholder();
            request.fetch(loadCallback, url, getTargetWidth(), getTargetHeight());

        }

        public final void deliverBitmap(Bitmap cachedBitmap) {
            if (cachedBitmap != null) {
                // thumbnailTransformation runs on the main bitmap only when no thumbnail url was
                // given, then transformation runs on its output; a null bitmap skips both and is
                // still posted.
                if (!hasThumbnail && thumbnailTransformation != null)
                    cachedBitmap = thumbnailTransformation.transform(cachedBitmap, getTargetWidth(), getTargetHeight());
                if (transformation != null)
                    cachedBitmap = transformation.transform(cachedBitmap, getTargetWidth(), getTargetHeight());
            }
            mainHandler.post(new BitmapApplyRunnable(this, cachedBitmap));
        }


        /**
         * When both a drawable and a resource id are set, the resource id is applied second and
         * replaces the drawable.
         */
        public final void showPlaceholder() {
            if (CollectionUtils.isValid(placeholderDrawable)) {
                if (imageViewRef != null)
                    imageViewRef.get().setBackgroundDrawable(placeholderDrawable);
            }
            if (placeholderResId != 0) {
                if (imageViewRef != null)
                    imageViewRef.get().setBackgroundResource(placeholderResId);
            }
        }

        /**
         * Prefers the laid-out width; before layout getWidth is 0, so it falls back to
         * LayoutParams.width, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2); with no view
         * the result is 0.
         */
        public final int getTargetWidth() {
            int width = 0;
            View view = null;
            if (imageViewRef != null) {
                view = imageViewRef.get();
                if (view != null) {
                    width = view.getWidth();
                    if (width == 0 && view.getLayoutParams() != null)
                        width = view.getLayoutParams().width;
                }
            }
            return width;
        }


        public final int getTargetHeight() {
            int height = 0;
            View view = null;
            if (imageViewRef != null) {
                view = imageViewRef.get();
                if (view != null) {
                    height = view.getHeight();
                    if (height == 0 && view.getLayoutParams() != null)
                        height = view.getLayoutParams().height;
                }
            }
            return height;

        }

    }

    public RequestBuilder builder() {
        return new RequestBuilder();
    }

    /**
     * Removes the bare-url entry, then each key that is the url behind a whole execute-style
     * prefix: for a.png, "#W300#H200#S6a.png" and "#W-1#H0#S6a.png" go, but "x#W300#H200#S6a.png"
     * stays.
     */
    public void removeFromMemory(String url) {
        memoryCache.remove(url);
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.endsWith(url) && key.substring(0, key.length() - url.length()).matches("#W-?\\d+#H-?\\d+#S\\d+")) {
                memoryCache.remove(key);
            }
        }
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

}
