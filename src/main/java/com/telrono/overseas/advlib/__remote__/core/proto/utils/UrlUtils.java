/*
 * Builds query strings for report URLs, classifies URLs as web pages, and derives download file
 * names and header values. buildQuery picks the plain form from buildQueryString or, for URLs
 * ReportUtils flags, the dsd form, which Base64-encodes that same string. getApkFileName tries
 * Content-Disposition, then the URL path, then the given fallbacks, and forces an apk suffix.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;
import com.telrono.overseas.advlib.__remote__.utils.RegexUtils;
import com.telrono.overseas.advlib.open.AliCheatParams;

import strings.Checks;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * Matches attachment; filename=... at the end of the header; group 1 captures an optional
     * opening quote and the back-reference requires the same closing quote, leaving the bare name
     * in group 2.
     */
    public static final Pattern FILENAME_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
                    Pattern.CASE_INSENSITIVE);

    public UrlUtils() {
    }

    public static String processUrl(String url) {
        return url;
    }

    /**
     * The url only selects the format; it is not part of the returned string.
     */
    public static String buildQuery(String url, Map<String, String> data) {
        if (ReportUtils.isEncryptedUrl(url)) {
            return buildDsdQuery(data);
        }
        return buildQueryString(data);
    }

    public static String buildQueryString(Map<String, String> data) {
        if (data == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Switches from 0 to 1 after the first entry, so that entry gets ? and every later one
        // gets &; e.g. a=1 and b=x y give ?a=1&b=x+y, since URLEncoder turns spaces into +.
        int appendTime = 0;
        for (Map.Entry<String, String> e : data.entrySet()) {
            switch (appendTime) {
                case 0:
                    builder.append('?');
                    appendTime = 1;
                    break;
                case 1:
                    builder.append('&');
                    break;
            }
            String key = e.getKey();
            // A null value becomes the text null; a null key still adds its separator but no pair.
            String value = String.valueOf(e.getValue());
            if (key != null) {
                builder.append(key);
                builder.append('=');
                try {
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    builder.append("none");
                    e1.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    public static String buildDsdQuery(Map<String, String> data) {
        String queryStr = buildQueryString(data);
        if (queryStr.length() > 0) {
            // Drops the leading ? before encoding; an empty map gives an empty string, so the
            // result is either empty or ?dsd= followed by the encoded pairs.
            String snippet = queryStr.substring(1);
            String dsdStr = AliCheatParams.encodeByBase64(snippet, false);
            return "?dsd=" + dsdStr;
        }
        return "";
    }

    public static boolean isWebUrl(String testUrl) {
        try {
            if (TextUtils.isEmpty(testUrl)) {
                return false;
            }

            // Only URLs whose path ends in .html or .htm pass, and they must then also match the
            // platform WEB_URL pattern after lowercasing.
            if (!isHtmlUrl(testUrl)) {
                return false;
            }

            return Patterns.WEB_URL.matcher(testUrl.toLowerCase())
                    .matches();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断一个url的路径是不是以.html或.htm结尾
     */
    public static boolean isHtmlUrl(@NonNull String testUrl) {
        boolean result = false;
        try {
            // java.net.URL rejects unknown schemes and malformed input, which lands in the catch
            // and gives false; the suffix test is case-sensitive, so .HTML fails.
            URL localObj = new URL(testUrl);
            String path = localObj.getPath();
            if (path == null) {
                return false;
            }
            if (path.endsWith(".html") || path.endsWith(".htm")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final String getApkFileName(String url, String contentDisposition,
                                              String mimetype, String contentLocation, String defaultFilename) {
        String filename = null;

        // Extract file name from content disposition
        if (contentDisposition != null) {
            try {
                Matcher match = RegexUtils.getMatcherForPattern(FILENAME_PATTERN, contentDisposition);
                if (match != null && match.find()) {
                    filename = match.group(2);
                }
            } catch (IllegalStateException ex) {
                // the header could not be parsed
            }
            if (filename != null) {
                // Keeps only the part after the last slash, e.g. dl/app.v2.zip becomes app.v2.zip.
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        // Otherwise take the last path segment of the decoded url
        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                // The query is cut before the last path segment is taken, and a URL ending in /
                // yields no name, leaving the fallbacks below.
                int queryIndex = decodedUrl.indexOf('?');
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        // Fall back to the given location
        if (filename == null) {
            filename = contentLocation;
        }
        // defaultFilename is the last source, so it must be non-null whenever the others give
        // nothing, or indexOf below fails.
        if (filename == null) {
            filename = defaultFilename;
        }

        int index = filename.indexOf('.');

        if (index >= 0) {
            if (mimetype != null) {
                String MimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        filename.substring(filename.lastIndexOf('.') + 1));
                if (MimeType != null) {
                    MimeType.equalsIgnoreCase(mimetype);
                }
            }
            // Everything from the first dot on is dropped, e.g. app.v2.zip becomes app and the
            // result app.apk.
            filename = filename.substring(0, index);
        }

        // always use the apk suffix
        return Checks.concat(filename, ".apk");
    }

    /**
     * Returns the first value listed under the name, or an empty string when the map or that
     * name's list is empty.
     */
    public static String getFirstHeader(String headerName, Map<String, List<String>> headers) {
        if (CollectionUtils.isNotEmpty(headers)) {
            List<String> history = headers.get(headerName);
            if (CollectionUtils.isNotEmpty(history)) {
                return history.get(0);
            }
        }
        return "";
    }
}
