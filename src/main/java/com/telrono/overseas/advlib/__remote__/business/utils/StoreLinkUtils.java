/*
 * Decides whether a URL leads to an app store and opens it, favouring a known store app.
 * isStoreUrl checks only the URL's scheme and host, and resolvesToStoreApp falls back to asking
 * the PackageManager which installed activities would view the URL. openInStore needs one of those
 * checks to pass, then launches the view intent, pinned to the first known store package that
 * handles it. buildMarketIntent only builds an intent and launches nothing.
 */
package com.telrono.overseas.advlib.__remote__.business.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StoreLinkUtils {
    /**
     * A resolved activity whose package is in this set counts as a store.
     */
    public static final HashSet<String> storePackages = new HashSet<>(Arrays.asList(
            "com.android.vending",
            "com.sec.android.app.samsungapps",
            "com.amazon.venezia",
            "com.huawei.appmarket",
            "com.oppo.market",
            "com.heytap.market",
            "com.vivo.appstore"
    ));

    public static final HashSet<String> storeSchemes = new HashSet<>(Arrays.asList(
            "market",
            "samsungapps",
            "appgallery"
    ));

    /**
     * Hosts are matched as suffixes of the lower-cased host, so a subdomain such as
     * "m.play.google.com" also counts.
     */
    public static final HashSet<String> storeHosts = new HashSet<>(Arrays.asList(
            "play.google.com",
            "apps.samsung.com",
            "galaxystore.samsung.com",
            "www.amazon.com",
            "appgallery.huawei.com",
            "store.oppo.com",
            "appstore.vivo.com",
            "www.aptoide.com"
    ));

    public static boolean isStoreUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable t) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme != null && storeSchemes.contains(scheme.toLowerCase())) {
            return true;
        }
        String host = uri.getHost();
        if (host != null) {
            String h = host.toLowerCase();
            for (String storeHost : storeHosts) {
                if (h.endsWith(storeHost)) {
                    return true;
                }
            }
            if (h.endsWith("play.google.com")) {
                String path = uri.getPath();
                if (path != null && path.contains("/store/apps/details")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean resolvesToStoreApp(Context context, String url) {
        // A store URL returns true before the null checks, even with a null context.
        if (isStoreUrl(url)) {
            return true;
        }
        if (context == null || url == null) {
            return false;
        }
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents with the default
        // category, the ones startActivity could pick.
        List<ResolveInfo> resolves = pm.queryIntentActivities(probe, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolves == null || resolves.isEmpty()) {
            return false;
        }
        for (ResolveInfo ri : resolves) {
            if (ri == null || ri.activityInfo == null) {
                continue;
            }
            String pkg = ri.activityInfo.packageName;
            if (storePackages.contains(pkg)) {
                return true;
            }
        }
        return false;
    }

    public static boolean openInStore(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        if (!resolvesToStoreApp(context, url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the launch work from a non-Activity context such as the application
        // context.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolves = pm.queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        // This can still be empty when the URL passed only the scheme or host check and no
        // installed app handles it; then nothing is launched.
        if (resolves == null || resolves.isEmpty()) {
            return false;
        }
        // 优先交给已知的应用商店打开
        Intent target = null;
        for (ResolveInfo ri : resolves) {
            if (ri == null || ri.activityInfo == null) {
                continue;
            }
            String pkg = ri.activityInfo.packageName;
            if (storePackages.contains(pkg)) {
                // Pinning the package skips the chooser, and the first store app in resolver order
                // wins.
                Intent specific = new Intent(Intent.ACTION_VIEW, uri);
                specific.setPackage(pkg);
                specific.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target = specific;
                break;
            }
        }
        try {
            if (target != null) {
                context.startActivity(target);
            } else {
                context.startActivity(view);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Intent buildMarketIntent(String packageName) {
        // The package name is concatenated unencoded, so a null name gives "id=null".
        Uri uri = Uri.parse("market://details?id=" + packageName);
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
