/*
 * Contract for a cache of downloaded web resources, where each stored item has a URL key and a
 * separate tag that can also be searched.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload;

import java.io.File;

/**
 * 预加载文件缓存池
 */
public interface PreloadStore {

    CacheEntry getEntryByTag(String tag);

    //根据url获取缓存文件, ** url不是真实的url,只作为key **
    File getFile(String url);

    //删除所有缓存,谨慎调用
    void clear();

    //缓存一张图片/视频/html
    void put(String url, String tag);

    //缓存池中是否包含该个url
    boolean containsUrl(String url);

    //缓存池中是否包含该个cacheId
    boolean containsTag(String tag);

}
