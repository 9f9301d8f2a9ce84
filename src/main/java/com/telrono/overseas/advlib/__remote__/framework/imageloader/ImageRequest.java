/*
 * Describes one image load. ImageRequestBuilder gathers the URL, the placeholder and error images,
 * the target view or bitmap callback, the transforms, the thumbnail and the report data. Each of
 * the terminal calls into, asBitmap and preload runs start, which copies the builder into a new
 * ImageRequest and hands it to a loader at once. With no loadKey the request goes through dispatch
 * to the shared loader of ImageLoaderHolder2; with one, load resolves the key through
 * getLoaderByName. Apart from grayImage, the request's fields are final once built.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 图片请求对象
 */
public class ImageRequest {

    /**
     * 图片地址
     */
    @Nullable
    public final String url;

    /**
     * Weak, so a pending request does not keep the ImageView alive; it is null unless the
     * builder's into was used.
     */
    @Nullable
    public final WeakReference viewRef;

    /**
     * 0 when error(int) was never called; placeholderResId behaves the same way.
     */
    public final int errorResId;

    public final int placeholderResId;

    public final Drawable errorDrawable;

    public final Drawable placeholderDrawable;

    /**
     * Set only by the builder's asBitmap, so it is null for into and preload requests.
     */
    public final ResourceCallback callback;

    public final boolean asBitmap;

    /**
     * True only when thumbnail got a non-empty URL; thumbnailTransform can be set while this stays
     * false.
     */
    public final boolean hasThumbnail;

    /**
     * 缩略图地址
     */
    public final String thumbnailUrl;

    public final ImageView.ScaleType scaleType;

    public final Transformation2<Bitmap> transform;

    public final Transformation2<Bitmap> thumbnailTransform;

    public final HashMap reportData;

    public final boolean reportEnabled;

    public final boolean preload;
    /**
     * Not final, unlike the other fields, so it can still be changed after construction.
     */
    public boolean grayImage = false;


    /**
     * True unless the builder's memoryCache(false) was called.
     */
    public final boolean memoryCache;

    /**
     * Copies references, not contents: reportData is the builder's own map, so later reportData
     * calls on the same builder also show up in this request.
     */
    public ImageRequest(ImageRequestBuilder builder) {
        this.url = builder.url;
        this.viewRef = builder.viewRef;
        this.errorResId = builder.errorResId;
        this.errorDrawable = builder.errorDrawable;
        this.placeholderResId = builder.placeholderResId;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.callback = builder.callback;
        this.scaleType = builder.scaleType;
        this.memoryCache = builder.memoryCache;

        this.thumbnailUrl = builder.thumbnailUrl;
        this.hasThumbnail = builder.hasThumbnail;

        this.thumbnailTransform = builder.thumbnailTransform;
        this.transform = builder.transform;

        this.reportData = builder.reportData;
        this.reportEnabled = builder.reportEnabled;

        this.asBitmap = builder.asBitmap;
        this.preload = builder.preload;
        this.grayImage=builder.grayImage;
    }

    public boolean hasThumbnailUrl() {
        return hasThumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Transformation2<Bitmap> getTransform() {
        return transform;
    }

    public Transformation2<Bitmap> getThumbnailTransform() {
        return thumbnailTransform;
    }

    @Nullable
    public WeakReference<ImageView> getViewRef() {
        return viewRef;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public ResourceCallback<Bitmap> getCallback() {
        return callback;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public HashMap<String, String> getReportData() {
        return reportData;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isPreload2() {
        return preload;
    }
    public boolean isGrayImage() {
        return grayImage;
    }

    /**
     * Goes through the shared holder, which holds ImageLoaderImpl unless setInstance replaced it.
     */
    public void dispatch() {
        ImageLoaderHolder2.getInstance().submitRequest(this);
    }

    /**
     * 加载当前自己关联指定loader加载（link）
     * */
    public void load(String loadKey){
        // As getLoaderByName stands, any key resolves to ImageLoaderImpl, which bypasses a loader
        // set through setInstance.
        ImageLoader loader=ImageLoaderHolder2.getLoaderByName(loadKey);
        loader.submitRequest(this);
    }

    /**
     * 关联的loader标识
     * */
    @Nullable
   public String getLoadKey(){
        // Always null: the builder's loadKey is used only inside start and is not stored on the
        // request.
        return null;
    }

    /**
     * Holds public mutable fields with the defaults memoryCache true, scaleType CENTER_CROP,
     * reportEnabled true and preload false. The chained setters return this, while the terminal
     * calls return void and send the request.
     */
    public static class ImageRequestBuilder {

        public String url;

        public String thumbnailUrl;

        public boolean hasThumbnail;

        public boolean memoryCache = true;

        /*
         处理缩略图
         */
        public Transformation2<Bitmap> thumbnailTransform;

        @Nullable
        public Transformation2<Bitmap> transform;


        public ImageRequestBuilder() {
        }

        /**
         * A non-empty key makes start route through load instead of dispatch.
         */
        public ImageRequestBuilder(String loadKey) {
            this.loadKey = loadKey;
        }

        public boolean preload = false;

        public boolean asBitmap;

        public boolean isPreload() {
            return preload;
        }

        public Drawable errorDrawable;

        public int errorResId;

        public int placeholderResId;

        public Drawable placeholderDrawable;

        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        public WeakReference viewRef;


        public ResourceCallback callback;

        public final HashMap reportData = new HashMap();

        public boolean reportEnabled = true;

        public boolean grayImage=false;
    	public String loadKey;

        public ImageRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public ImageRequestBuilder error(@Nullable Drawable error) {
            this.errorDrawable = error;
            return this;
        }

        public ImageRequestBuilder placeholder(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public ImageRequestBuilder placeholder(@Nullable Drawable placeholder) {
            this.placeholderDrawable = placeholder;
            return this;
        }

        public ImageRequestBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Terminal: sets the callback and sends the request immediately, so setters called
         * afterwards do not affect it.
         */
        public void asBitmap(ResourceCallback cb) {
            this.asBitmap = true;
            this.callback = cb;
            start();
        }

        /**
         * Terminal like asBitmap; from here on the view is held only weakly.
         */
        public void into(ImageView view) {
            this.viewRef = new WeakReference<>(view);
            start();
        }

        /**
         * Overwrites any url set earlier; for example url("a").preload("b") loads b.
         */
        public void preload(String url) {
            this.preload = true;
            url(url);
            start();
        }

        public ImageRequestBuilder transform(Transformation2<Bitmap> transform) {
            this.transform = transform;
            return this;
        }

        /**
         * An empty thumbnail URL leaves hasThumbnail and thumbnailUrl as they were, yet the
         * transform is still replaced: thumbnail("", t) sets thumbnailTransform to t while
         * hasThumbnail stays false.
         */
        public ImageRequestBuilder thumbnail(String thumbnailUrl, Transformation2<Bitmap> thumbnailTransform) {
            this.thumbnailTransform = thumbnailTransform;
            if (!CollectionUtils.isEmpty(thumbnailUrl)) {
                hasThumbnail = true;
                this.thumbnailUrl = thumbnailUrl;
            }
            return this;
        }

        public ImageRequestBuilder memoryCache(boolean cache) {
            this.memoryCache = cache;
            return this;
        }

        public ImageRequestBuilder reportData(String key, String value) {
            // Writes into the final map shared with built requests; a repeated key replaces the
            // earlier value.
            this.reportData.put(key, value);
            return this;
        }

        public ImageRequestBuilder isReport(boolean reportEnable) {
            this.reportEnabled = reportEnable;
            return this;
        }
        public ImageRequestBuilder grayImage(boolean mGrayImage){
            this.grayImage=mGrayImage;
            return this;
        }

        public final void start() {
        	// TextUtils.isEmpty treats null and "" alike, so both go to dispatch. Each call builds
        	// a fresh ImageRequest, so calling two terminal methods on one builder sends two
        	// requests.
        	if(TextUtils.isEmpty(loadKey)){
        		new ImageRequest(this).dispatch();
        	}else {
        		new ImageRequest(this).load(loadKey);
        	}
            
        }

    }
}
