/*
 * Preloads web pages and large download files for ads into a shared WebLruCache on background
 * threads, so later loads can use local files. A lazily created singleton owns the cache and a
 * pendingUrls list. Each URL is added to that list before its background download starts and is
 * removed in a finally block, which keeps the same URL from being queued twice while it is in
 * flight. When WebLruCache.create returns null, every lookup returns null and every preload call
 * does nothing.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览器预加载功能: 预加载html等web资源, 以及较大的下载文件
 */
public class PreloadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; it
     * is assigned only after pendingUrls and cache are set.
     */
    public volatile static PreloadManager instance;
    public WebLruCache cache;
    public ArrayList pendingUrls;
    //以下host中的下载, 暂不做预加载
    public static List<String> excludedHosts = Arrays.asList("cfg.adconfig.example");

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    PreloadManager preloadManager = new PreloadManager();
                    preloadManager.pendingUrls = new ArrayList();
                    // Clearing on creation deletes files already in the cache directory, which the
                    // new, empty map does not track.
                    preloadManager.cache = WebLruCache.create();
                    if (preloadManager.cache != null) {
                        preloadManager.cache.clear();
                    }
                    instance = preloadManager;
                }

            }
        }

        return instance;
    }

    /**
     * 根据tag获取一个已经预加载过的资源的url
     */
    public String getCachedHtml(String htmlUri) {
        // Lookup is by tag, and preloadHtml stores each page with its URL as the tag, so this
        // returns the cached entry's URL, not a file path.
        if (cache != null && !TextUtils.isEmpty(htmlUri)) {
            CacheEntry cacheEntry = cache.getEntryByTag(htmlUri);
            if (cacheEntry != null) {
                return cacheEntry.url;
            }
        }
        return null;
    }

    /**
     * 根据原始网络uri获取本地资源路径(若缓存中存在)
     */
    public File getCachedFile(String rawUri) {
        if (cache != null) {
            String cacheId = null;
            if (cache.containsUrl(rawUri)) {
                cacheId = rawUri;
            } else if (rawUri.endsWith("/") && cache.containsUrl(rawUri.substring(0, rawUri.length() - 1))) {
                cacheId = rawUri.substring(0, rawUri.length() - 1);
            } else {
                // 兼容以解码后的url作为key的缓存
                try {
                    // Decoding a malformed escape such as %zz throws IllegalArgumentException,
                    // which is printed and leaves cacheId null.
                    if (cache.containsUrl(URLDecoder.decode(rawUri))) {
                        cacheId = URLDecoder.decode(rawUri);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (cacheId != null) {
                // containsUrl does not check age, so getFile can still return null here for an
                // expired or deleted entry.
                File cachedFile = cache.getFile(cacheId);
                return cachedFile;
            }
        }
        return null;
    }

    /**
     * 预加载html等web资源
     */
    public void preloadHtml(final String htmlUri) {
        if (cache != null) {
            if (!UrlUtils.isWebUrl(htmlUri)) {
                return;
            }
            boolean isPending = false;
            synchronized (pendingUrls) {
                //需要过滤掉排队中的url
                isPending = pendingUrls.contains(htmlUri);
            }
            if (!isPending) {
                //若该url已经缓存过,不需要重复预加载
                if (getCachedFile(htmlUri) == null && cache.getEntryByTag(htmlUri) == null) {
                    synchronized (pendingUrls) {
                        pendingUrls.add(htmlUri);
                    }
                    HttpLite.getInstance().execute2(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The URL is both the key and the tag, which is what lets
                                // getCachedHtml find the page by the same string.
                                cache.put(htmlUri, htmlUri);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                synchronized (pendingUrls) {
                                    // Removing the URL in finally lets a failed download be
                                    // retried on a later call.
                                    pendingUrls.remove(htmlUri);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    public void preloadFile(final String fileUri, final String packageName, final long fileSize) {
        if (cache != null) {
            if (!UrlUtils.isWebUrl(fileUri)) {
                return;
            }
            Uri uri = Uri.parse(fileUri);
            if (excludedHosts.contains(uri.getHost()) || "game.minigame.example".equalsIgnoreCase(uri.getHost())) {
                return;
            }
            // Only files above 2,000,000 bytes are preloaded; a 1,500,000-byte file returns here,
            // while a 3,000,000-byte one continues.
            if (fileSize <= 2000000L) {
                return;
            }
            boolean isPending = false;
            synchronized (pendingUrls) {
                //需要过滤掉排队中的url
                isPending = pendingUrls.contains(fileUri);
            }
            if (!isPending) {
                //若该url已经缓存过,不需要重复预加载
                if (getCachedFile(fileUri) == null && cache.getEntryByTag(fileUri) == null) {
                    synchronized (pendingUrls) {
                        pendingUrls.add(fileUri);
                    }
                    HttpLite.getInstance().execute2(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                cache.put(fileUri, fileUri);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                synchronized (pendingUrls) {
                                    pendingUrls.remove(fileUri);
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    public AdLandingLayout createAdView(AdsObject ads) {
        // The click URL both drives the preload and is loaded in the new view; with no click URL,
        // no view is created and null is returned.
        String traceid = ads.getClickUrl();
        if (TextUtils.isEmpty(traceid)) {
            return null;
        }
        preloadHtml(traceid);
        AdLandingLayout adLandingLayout = new AdLandingLayout(AppContextUtils.getAppContext(), ads);
        adLandingLayout.loadWebView(ViewGroup.LayoutParams.MATCH_PARENT, null);
        adLandingLayout.initViews();
        adLandingLayout.getWebView().setAdsObject(ads);

        try {
            // Any Throwable from loading is printed, and the layout is still returned.
            adLandingLayout.getWebView().loadUrl(traceid);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return adLandingLayout;
    }
}
