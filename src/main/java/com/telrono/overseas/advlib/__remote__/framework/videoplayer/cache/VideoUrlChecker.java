/*
 * Decides whether a URL names a video by matching its path, without query or fragment, against a
 * fixed list of media file extensions.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache;

import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

public final class VideoUrlChecker {

    public static final String[] VIDEO_SUFFIXES = {
            ".mp4", ".m4v", ".3gp", ".3gpp",
            ".webm", ".mkv", ".avi", ".mov",
            ".flv", ".ts", ".m3u8", ".mpd"
    };

    public static boolean isVideoUrl(String url) {
        if (ValueChecks.isBlankString(url)) {
            return false;
        }
        try {
            String path = url;
            int q = path.indexOf('?');
            if (q > 0) {
                path = path.substring(0, q);
            }
            int hash = path.indexOf('#');
            if (hash > 0) {
                path = path.substring(0, hash);
            }
            // Locale.ROOT avoids locale-specific case rules such as the Turkish dotted i.
            String lowerPath = path.toLowerCase(java.util.Locale.ROOT);
            for (String suffix : VIDEO_SUFFIXES) {
                if (lowerPath.endsWith(suffix)) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
