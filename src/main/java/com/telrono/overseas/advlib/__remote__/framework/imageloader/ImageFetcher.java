/*
 * Contract for fetching an image url at a target width and height, delivering the result to a
 * ResourceCallback.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.util.List;
import java.util.Map;

/**
 * 负责图片请求
 */

public interface ImageFetcher<T> {

    Map<String, List<String>> getHeaders();

    void fetch(ResourceCallback<T> callback, String url, int width, int height);
}
