/*
 * Accumulates query parameters and renders them onto a base URL in toString. addParam skips null
 * values and empty strings, and addFlag stores a key with a null value that renders as a bare key.
 * addParams copies a whole map without filtering. toString trims one trailing '?' or '&' and picks
 * '?' or '&' as the first separator, depending on whether the URL already has a query. String
 * values are URL-encoded as UTF-8, and other values are appended through their string form.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import collection.CompactArrayMap;

public class UrlBuilder {
    public final CompactArrayMap params;
    public String url;
    public StringBuilder builder;

    public UrlBuilder(String url) {
        this.url = url;
        this.params = new CompactArrayMap(0);
    }

    /**
     * Only String values are checked for emptiness; a non-string value is stored even if its
     * string form is empty.
     */
    public UrlBuilder addParam(String key, Object value) {
        if (value != null) {
            if (value instanceof String) {
                if (!TextUtils.isEmpty((String) value)) {
                    this.params.put(key, value);
                }
            } else {
                this.params.put(key, value);
            }
        }
        return this;
    }

    /**
     * Unlike addParam, null or empty values are copied as they are; a null value then renders as a
     * bare key, like a flag.
     */
    public UrlBuilder addParams(Map<String, Object> maps) {
        if (!maps.isEmpty()) {
            this.params.putAll(maps);
        }
        return this;
    }

    public UrlBuilder addFlag(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.params.put(key, null);
        }

        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public StringBuilder getBuilder() {
        return this.builder;
    }

    public void setBuilder(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        // drop a trailing '?' or '&' before appending the parameters
        char charAt = this.url.charAt(this.url.length() - 1);
        if (charAt == '?' || charAt == '&') {
            this.url = this.url.substring(0, this.url.length() - 1);
        }
        // A new builder replaces the field on each call, so getBuilder returns the one from the
        // latest rendering.
        builder = new StringBuilder();
        builder.append(this.url);
        boolean isFirst = !this.url.contains("?");
        Iterator it = this.params.keySet().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            builder.append(isFirst ? "?" : "&").append(str);
            Object obj = this.params.get(str);
            if (obj != null) {
                builder.append("=");
                if (obj instanceof String) {
                    try {
                        // URLEncoder turns spaces into '+' and escapes reserved characters, e.g.
                        // "a b&c" becomes "a+b%26c".
                        builder.append(URLEncoder.encode((String) obj, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    builder.append(obj);
                }
            }
            isFirst = false;
        }
        return builder.toString();
    }
}
