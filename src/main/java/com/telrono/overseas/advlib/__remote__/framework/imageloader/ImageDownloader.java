package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Fetches an image over HTTP on the loader's network pool and decodes it for the request's
 * target size; the result or the failure goes to the request's callback.
 */
public class ImageDownloader implements ImageFetcher<Object> {

    /**
     * Receives the response headers, byte count and body of a finished download.
     */
    public interface Callback {
        void onSuccess(Map<String, List<String>> headers, int length, byte[] data);
    }

    /**
     * One fetch: the callback and the target size used to sample the bitmap.
     */
    public static class Request {
        public ResourceCallback<Object> callback;
        public int reqWidth;
        public int reqHeight;
    }

    public static final ThreadPoolExecutor NETWORK_EXECUTOR = ThreadPoolProvider.newExecutor("image-source", 4);

    public final ImageLoader2.RequestBuilder builder;

    public ImageDownloader(ImageLoader2.RequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return null;
    }

    @Override
    public void fetch(final ResourceCallback<Object> callback, final String url, int width, int height) {
        final Request request = new Request();
        request.callback = callback;
        request.reqWidth = width;
        request.reqHeight = height;
        NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkReporter.downloadImage(url, new DecodeSuccessCallback(request));
                } catch (Throwable e) {
                    callback.onLoadFailed(e);
                }
            }
        });
    }
}
