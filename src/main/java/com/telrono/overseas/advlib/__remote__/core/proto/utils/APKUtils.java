package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import Ad.DeleteInstallPackageTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.telrono.overseas.advlib.__remote__.business.utils.AdLinkHelper;
import com.telrono.overseas.advlib.__remote__.core.ImageDownloader;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.RegexUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.core.VideoAdData;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no state of its own; the only shared state it writes
 * lives in AdRequestStats.
 */
public class APKUtils {

    /**
     * Passes flag false, so FLAG_ACTIVITY_NEW_TASK is added only when the context is not an
     * Activity.
     */
    public static Intent getApkInstallIntent(Context context, String apkPath) {
        return createApkInstallIntent(context, apkPath, false);
    }

    /**
     * Returns an explicit intent for the package's INFO activity, or else its LAUNCHER activity,
     * or null when neither resolves. If both the given context and the app context are null, the
     * NullPointerException propagates; canStartPackage catches it.
     */
    public static Intent createLaunchIntent(Context context, String packageName) {
        Context usedContext = context;
        if (usedContext == null) {
            usedContext = AppContextUtils.getAppContext();
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.INFO");
        intent.setPackage(packageName);
        PackageManager packageManager = usedContext.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the first attempt to activities that also declare the DEFAULT
        // category.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            intent.removeCategory("android.intent.category.INFO");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(packageName);
            // The fallback passes flags 0, so launcher activities without the DEFAULT category
            // still match.
            info = usedContext.getPackageManager().resolveActivity(intent, 0);
        }
        if (info == null) {
            return null;
        }
        Intent intent2 = new Intent(intent);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. setFlags replaces every earlier flag, and the flag
        // lets the intent start from a non-activity context.
        intent2.setFlags(268435456);
        // Pinning the resolved component keeps the later start from re-resolving or showing a
        // chooser.
        intent2.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return intent2;
    }

    /**
     * Returns the default activity that would handle the intent, or null on null input, on no
     * match or on any thrown error.
     */
    public static ResolveInfo resolveIntent(Context context, Intent mIntent) {
        if (context == null || mIntent == null) {
            return null;
        }
        ResolveInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.resolveActivity(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The string may be any URI, such as an http or market link; the result is the activity that
     * would open it with ACTION_VIEW.
     */
    public static ResolveInfo resolveViewIntent(Context context, String fileUrl) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(fileUrl));
        return resolveIntent(context, intent);
    }

    /**
     * Returns false instead of propagating a failure such as ActivityNotFoundException when
     * nothing handles the intent.
     */
    public static boolean startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    // Link parts: [1] package, [2] action, [3] data, [4] type, [5] Base64 JSON extras
    public static Intent buildAndroidLinkIntent(Context context, String[] nArray) {
        context.getPackageManager();
        String packageName = null;
        String action = null;
        String data = null;
        String type = null;
        JSONObject jsonObject = new JSONObject();
        // Part 0 is the link kind, already checked by decodeDeepLink; missing trailing parts
        // simply stay null.
        if (nArray.length > 1) {
            packageName = nArray[1];
        }
        if (nArray.length > 2) {
            action = nArray[2];
        }
        if (nArray.length > 3) {
            data = nArray[3];
        }
        if (nArray.length > 4) {
            type = nArray[4];
        }
        if (nArray.length > 5) {
            try {
                // Extras are URL-decoded, then Base64-decoded with DEFAULT flags, then parsed as
                // JSON. Invalid JSON leaves the empty object, so no extras are added. Invalid
                // Base64 throws IllegalArgumentException, which escapes to the catch in
                // decodeDeepLink and yields null.
                jsonObject = new JSONObject(new String(Base64.decode(URLDecoder.decode(nArray[5]), 0)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // An action takes priority. Without one, a package name replaces the whole intent with its
        // launch intent, which is null when the app is not launchable. With neither, a bare intent
        // remains.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        } else if (!TextUtils.isEmpty(packageName)) {
            intent = createLaunchIntent(context, packageName);
            if (intent == null) {
                return null;
            }
        }
        if (!TextUtils.isEmpty(data)) {
            // Both values are set in one call because Android's setData clears the type and
            // setType clears the data.
            if (!TextUtils.isEmpty(type)) {
                intent.setDataAndType(Uri.parse(URLDecoder.decode(data)), URLDecoder.decode(type));
            } else {
                intent.setData(Uri.parse(URLDecoder.decode(data)));
            }
        } else if (!TextUtils.isEmpty(type)) {
            intent.setType(URLDecoder.decode(type));
        }
        try {
            // Only String, Integer and Boolean values become extras. org.json yields Long for
            // large integers and Double for decimals, so those are dropped. For example,
            // {"id":5,"big":10000000000} adds only id.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    intent.putExtra(key, String.valueOf(value));
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    // Link parts: [1] class name, [2] data, [3] type, [4] Base64 JSON extras
    public static Intent buildInnerLinkIntent(Context context, String[] nArray, Map map) {
        // Going by the code: part 1 is loaded as a class and is required; part 2, URL-decoded,
        // becomes the data URI only if some activity resolves it; part 3 becomes the MIME type;
        // part 4 holds Base64 JSON extras; the map adds more extras.
        context.getPackageManager();
        String packageName = null;
        String action = null;
        String data = null;
        String className = null;
        JSONObject jsonObject = new JSONObject();
        if (nArray.length > 1) {
            data = nArray[1];
        }
        // Without part 1 no class can be loaded, so the method returns before doing anything else.
        if (data == null) {
            return null;
        }
        if (nArray.length > 2) {
            packageName = nArray[2];
        }
        if (nArray.length > 3) {
            action = nArray[3];
        }
        // The toast shows only for calls that carry a property map and whose part 2 decodes to a
        // market URL.
        if (map != null && !TextUtils.isEmpty(packageName) && AdLinkHelper.isMarketUrl(URLDecoder.decode(packageName))) {
            String msg;
            // loadMessage must run before the static message field is read.
            DeleteInstallPackageTask.loadMessage(context);
            msg = DeleteInstallPackageTask.message;
            ToastUtils.show(AppContextUtils.getAppContext(), msg);
        }
        if (nArray.length > 4) {
            try {
                jsonObject = new JSONObject(new String(Base64.decode(URLDecoder.decode(nArray[4]), 0)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = null;
        try {
            className = data;
            // The class must be visible to ImageDownloader's class loader. A missing class lands
            // in the outer catch, which reports it and returns null.
            intent = new Intent(context, ImageDownloader.class.getClassLoader().loadClass(className));
            // The decoded part 2 is set as data only when it resolves to a handler; otherwise only
            // the type from part 3 is set, if present.
            if (!TextUtils.isEmpty(packageName) && isResolvableInstalledPackage(context, URLDecoder.decode(packageName))) {
                if (!TextUtils.isEmpty(action)) {
                    intent.setDataAndType(Uri.parse(URLDecoder.decode(packageName)), URLDecoder.decode(action));
                } else {
                    intent.setData(Uri.parse(URLDecoder.decode(packageName)));
                }
            } else if (!TextUtils.isEmpty(action)) {
                intent.setType(URLDecoder.decode(action));
            }
            try {
                // This also accepts Long and nested JSONObject values, the latter stored as JSON
                // text; Double values and arrays are skipped.
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof String) {
                        intent.putExtra(key, String.valueOf(value));
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (int) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (boolean) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (long) value);
                    } else if (value instanceof JSONObject) {
                        intent.putExtra(key, ((JSONObject) value).toString());
                    }
                }
                // Map entries are added after the JSON ones, so an equal key overwrites the JSON
                // value. Null values are skipped. A non-String key throws ClassCastException,
                // which the outer catch handles, and the partly filled intent is still returned.
                if (map != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (value != null) {
                            if (value instanceof String) {
                                intent.putExtra(key, String.valueOf(value));
                            } else if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            } else if (value instanceof Long) {
                                intent.putExtra(key, (long) value);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // The className variable is reused as the error tag sent to BugReporter.
            className = "exp_ICliUtils_APKUtils_innerLinkDecode";
            String message = e.getMessage();
            String msg = String.valueOf(message);
            BugReporter.reportNsdkError(ImageDownloader.class, className, msg, e);
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Despite the name, this only checks that an ACTION_VIEW intent for the string, parsed as a
     * URI, resolves to an activity.
     */
    public static boolean isResolvableInstalledPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        return resolveViewIntent(context, packageName) != null;
    }

    /**
     * With no property map, inner links never show the toast and get no extra entries from the
     * map.
     */
    public static Intent buildDeepLinkIntent(Context context, String deepLink) {
        return decodeDeepLink(context, deepLink, null);
    }

    public static Intent decodeDeepLink(Context context, String url, Map<String, Object> properties) {
        if (!(context == null || TextUtils.isEmpty(url) || !url.startsWith("aiclkdp://"))) {
            try {
                String regex = "^aiclkdp://";
                // Strip the scheme, map the legacy package name and split into link parts
                String[] split = url.replaceAll(regex, "").replaceAll("com.iclicash.advlib", "com.telrono.overseas.advlib").split("/");
                if ("nsdk_androidlink".equals(split[0])) {
                    return buildAndroidLinkIntent(context, split);
                }
                if ("nsdk_innerlink".equals(split[0])) {
                    return buildInnerLinkIntent(context, split, properties);
                }
            } catch (Exception e) {
                // Any Exception thrown by either builder is reported, and null is returned.
                BugReporter.reportNsdkError(ImageDownloader.class, "exp_ICliUtils_APKUtils_deepLinkDecode", String.valueOf(e.getMessage()), e);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns a launch intent only when the package is already launchable. For the "none"
     * sentinel, a package that is not installed, or a null name (the NullPointerException is
     * caught), it returns null.
     */
    @Nullable
    public static Intent createInstallOrLaunchIntent(Context context, String packageName) {
        try {
            context.getPackageManager();
            if (!packageName.equals("none")) {
                if (canStartPackage(context, packageName)) {
                    String msg2 = "The package \"" + packageName
                            + "\" were currently installed, perform launch app instead of invoke package installer";
                    AdxLogger.info("ADBrowser", msg2);
                    return createLaunchIntent(context, packageName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An archive that cannot be parsed gives an empty name, which canStartPackage turns into
     * false.
     */
    public static boolean isApkPackageInstalled(Context context, String fileUrl) {
        return canStartPackage(context, getApkPackageName(context, fileUrl));
    }

    public static String getApkPackageName(Context context, String str) {
        PackageInfo packageArchiveInfo = null;
        try {
            // 128 is PackageManager.GET_META_DATA. Any failure, or an archive without a package
            // name, gives "".
            packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(str, 128);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return (packageArchiveInfo == null || packageArchiveInfo.packageName == null) ? "" : packageArchiveInfo.packageName;
    }

    /**
     * True only when createLaunchIntent finds an INFO or LAUNCHER activity, so an installed app
     * with neither counts as not startable.
     */
    public static boolean canStartPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            if (createLaunchIntent(context, packageName) != null) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Starts nothing. The first argument is read as an APK archive path; if no package name can be
     * parsed from it, the fallback name is checked instead.
     */
    public static boolean launchPackageOrFallback(Context context, String packageName, String fallbackPackageName) {
        String apkPackageName = getApkPackageName(context, packageName);
        if (TextUtils.isEmpty(apkPackageName)) {
            apkPackageName = fallbackPackageName;
        }
        return canStartPackage(context, apkPackageName);
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares the language code only, so "zh" gives true whatever the region, and "en" gives
        // false.
        return language.endsWith("zh");
    }

    public static boolean isInstallableMaterial(AdsObject adsObject) {
        if (adsObject == null) {
            return false;
        }
        NativeMaterial nativeMaterial = adsObject.native_material;
        if (nativeMaterial == null) {
            return false;
        }
        int site_target_type = nativeMaterial.site_target_type;
        // Target types 2, 3 and 5 give true; any other value, including 0, gives false.
        if (site_target_type == 3 || site_target_type == 5) {
            return true;
        }
        return site_target_type == 2;
    }

    public static String getAppLabel(Context context, String apkPackageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any failure, including a package that is not installed, gives "".
            return packageManager.getApplicationInfo(apkPackageName, 128).loadLabel(packageManager).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. Passing true for flag forces
     * FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
     */
    public static Intent createApkInstallIntent(Context context, String fileUrl, boolean flag) {
        Intent intent;
        boolean hasFileProvider = false;
        try {
            String str = context.getPackageName() + ".CPCFileProvider";
            // The authority is derived from the host package name; the lookup is non-null only
            // when the manifest declares that provider.
            hasFileProvider = context.getPackageManager().resolveContentProvider(str, 128) != null;
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        if (hasFileProvider) {
            intent = new Intent("android.intent.action.VIEW");
            File file = new File(fileUrl);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the installer read the content
            // URI.
            intent.addFlags(1);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
            // context.
            if (!((context instanceof Activity)) || flag) {
                intent.addFlags(268435456);
            }
            try {
                String str = context.getPackageName() + ".CPCFileProvider";
                Uri uri = FileProvider.getUriForFile(context, str, file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return intent;
        }
        // No file provider available: fall back to a plain file URI
        intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + fileUrl), "application/vnd.android.package-archive");
        if (!((context instanceof Activity)) || flag) {
            intent.addFlags(268435456);
        }
        return intent;
    }

    public static String extractIdentifier(String str) {
        // The pattern is anchored at the end, so it targets the dot-separated identifier run at
        // the end of the input.
        String pattern = "([a-zA-Z_][a-zA-Z0-9_]*[.])*([a-zA-Z_][a-zA-Z0-9_]*)$";
        return RegexUtils.findFirstMatch(pattern, str);
    }

    /**
     * Despite the name, this only reports whether the package could be launched; nothing is
     * started.
     */
    @Deprecated
    public static boolean launchPackage(Context context, String packageName) {
        try {
            return canStartPackage(context, packageName);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The second argument is used as an APK file path, not a package name.
     */
    public static boolean launchApkFile(Context context, String packageName) {
        Intent intent = getApkInstallIntent(context, packageName);
        return startIntent(context, intent);
    }

    // Each dotted part is weighted by a power of 1000, the first part by 1000^3
    public static long parseVersionCode(String version) {
        // Example: "1.2.3" gives 1×1000^3 + 2×1000^2 + 3×1000 = 1002003000. A fifth part is
        // weighted by (long) 0.001 = 0 and ignored. A part of 1000 or more carries into the one
        // before it: "1.1000" and "2.0" both give 2000000000. A null version throws.
        String[] split = version.split("\\.");
        int majorVersion = 1000;
        long versionCode = 0;
        int i = 0;
        while (i < split.length) {
            versionCode += ParseUtils.parseLong(split[i]) * ((long) Math.pow(majorVersion, (double) (3 - i)));
            i++;
        }
        return versionCode;
    }

    /**
     * clearOldTask is passed as the flag that forces FLAG_ACTIVITY_NEW_TASK; any failure gives
     * false.
     */
    public static boolean startInstallForResult(Activity context, String filePath, int requestCode, boolean clearOldTask) {
        try {
            Intent intent = createApkInstallIntent(context, filePath, clearOldTask);
            context.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 when there is no app context or package name.
     */
    public static int getCurrentPackageHash() {
        Context context = AppContextUtils.getAppContext();
        if (context != null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                return Math.abs(packageName.hashCode());
            }
        }
        return 0;
    }

    /**
     * The context is ignored; each call returns a new, mutable, empty list.
     */
    public static ArrayList<String> createEmptyStringList(Context context) {
        return new ArrayList<>();
    }

    /**
     * Returns 2 when the body string resolves as a view URI or the package is launchable. It
     * returns 1 for target type 2 with a named package that is not launchable, and 0 otherwise.
     */
    public static int getDeliveryState(VideoAdData videoAdData) {
        String body = videoAdData.getBody2();
        if (isResolvableInstalledPackage(AppContextUtils.getAppContext(), body) || canStartPackage(AppContextUtils.getAppContext(), videoAdData.getPackageName())) {
            return 2;
        }
        // When no exception occurs, this point is reached only after canStartPackage has already
        // returned false for the same package.
        if (videoAdData.getTargetType() == 2 && !TextUtils.isEmpty(videoAdData.getPackageName())) {
            if (!canStartPackage(AppContextUtils.getAppContext(), videoAdData.getPackageName())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * True for an empty link, or for an http or https link that no activity can open. Any other
     * non-empty link, such as a market link, gives false.
     */
    public static boolean isUnresolvableUrl(String linkUrl) {
        boolean result = false;
        if (TextUtils.isEmpty(linkUrl)) {
            result = true;
        } else if (linkUrl.startsWith("http") && !isResolvableInstalledPackage(AppContextUtils.getAppContext(), linkUrl)) {
            result = true;
        }
        return result;
    }

    public static boolean isInstallableApk(@NonNull Context context, String apkFilePath) {
        boolean isInstallable = false;
        try {
            if (context != null && !TextUtils.isEmpty(apkFilePath)) {
                // The suffix alone is enough, so "x.apk" passes without checking that the file
                // exists. Other paths must parse as an archive with a package name.
                if (apkFilePath.endsWith("apk")) {
                    return true;
                }
                return !TextUtils.isEmpty(getApkPackageName(context, apkFilePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstallable;
    }

    public static String getApkSourcePath(Context context, String apkPackageName) {
        try {
            // String.valueOf turns a null publicSourceDir into the text "null"; a missing package
            // gives null.
            return String.valueOf(context.getPackageManager().getApplicationInfo(apkPackageName, 128).publicSourceDir);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Logs each outcome. Interaction type 3 returns true before any package check; otherwise the
     * result is canStartPackage for the ad's package. Null inputs or a thrown error give false.
     */
    public static boolean isAppInstalled(Context context, AdsObject adsObject) {
        String msg = "检查安装：";
        String msg2 = "检查安装：安装状态 = ";
        String installed = "异常";
        if (adsObject != null && context != null) {
            try {
                // Interaction type 3 targets a WeChat mini program, which counts as installed
                if (adsObject.getInteractionType() == 3) {
                    String msg5 = "微信小程序";
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(msg);
                    sb2.append("包名 = ");
                    sb2.append(adsObject.getPackageName());
                    sb2.append(" , 应用名 = ");
                    sb2.append(adsObject.getAppName());
                    sb2.append("  , installed = ");
                    sb2.append(msg5);
                    String msg5_1 = sb2.toString();
                    AdxLogger.logAll(msg5_1);
                    return true;
                }
                boolean isInstalled = canStartPackage(context, adsObject.getPackageName());
                String msg6 = "  , installed = ";
                StringBuilder sb3 = new StringBuilder();
                sb3.append(msg);
                sb3.append("包名 = ");
                sb3.append(adsObject.getPackageName());
                sb3.append(" , 应用名 = ");
                sb3.append(adsObject.getAppName());
                sb3.append(msg6);
                sb3.append(isInstalled);
                String msg7 = sb3.toString();
                AdxLogger.logAll(msg7);
                return isInstalled;
            } catch (Throwable e) {
                e.printStackTrace();
                // After logging the error, control falls through to the final log and returns
                // false.
                AdxLogger.logAll(msg2 + installed);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg2);
        sb.append(installed);
        sb.append(" , mContext = ");
        sb.append(context);
        sb.append(" , adsobject = ");
        sb.append(adsObject);
        String msg4 = sb.toString();
        AdxLogger.logAll(msg4);
        return false;
    }

    public static boolean isValidPackageName(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Requires at least two segments, each starting with a letter or underscore:
            // "com.example" matches, "example" and "1com.x" do not.
            return Pattern.compile("^([a-zA-Z_][a-zA-Z0-9_]*)([.][a-zA-Z_][a-zA-Z0-9_]*)+$").matcher(packageName).matches();
        }
        return false;
    }

    /**
     * Parses the archive at fileUrl; returns null if it cannot be parsed, and reports and returns
     * null on any thrown error.
     */
    public static Drawable getApkIcon(Context context, String fileUrl) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(fileUrl, 128);
            if (pkgInfo == null || pkgInfo.applicationInfo == null) {
                return null;
            }
            return pm.getApplicationIcon(pkgInfo.applicationInfo);
        } catch (Throwable th) {
            th.printStackTrace();
            BugReporter.reportNsdkError(ImageDownloader.class, "exp_ICliUtils_APKUtils_getPackageLogo", th.getMessage(), th);
            return null;
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave a method that does not declare
     * it. The RuntimeException return type lets callers write "throw rethrow(t)", so that path
     * ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * The version name is cached in AdRequestStats.userAgent; an empty cached value counts as
     * missing, so the package is queried again.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(AdRequestStats.userAgent)) {
            return AdRequestStats.userAgent;
        }
        PackageInfo pi = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            pi = packageManager == null ? null : packageManager.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                String versionName = pi.versionName;
                String str = versionName == null ? "" : versionName;
                // Both cache fields are filled together, so a later getVersionCode call can skip
                // the lookup.
                AdRequestStats.userAgent = str;
                AdRequestStats.adCounter = pi.versionCode;
                return str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        // A cached 0 is treated as missing, so an app whose version code is 0 is queried on every
        // call.
        if (AdRequestStats.adCounter != 0) {
            return AdRequestStats.adCounter;
        }
        PackageInfo pi = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            pi = packageManager == null ? null : packageManager.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                AdRequestStats.adCounter = pi.versionCode;
                String versionName = pi.versionName;
                String str = versionName == null ? "" : versionName;
                AdRequestStats.userAgent = str;
                return AdRequestStats.adCounter;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String extractClassName(String className) {
        // Only market URLs are scanned; any other input returns "".
        if (!AdLinkHelper.isMarketUrl(className)) {
            return "";
        }
        // The loop body returns on the first find, so the result is the first match of the
        // trailing identifier pattern, or "" when nothing matches.
        for (Matcher matcher = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_]*[.])*([a-zA-Z_][a-zA-Z0-9_]*)$").matcher(className); matcher.find();) {
            return matcher.group();
        }
        return "";
    }

    /**
     * Returns the package of the component that would handle ACTION_VIEW for the string; activity
     * info is used first, then service, then provider. It returns "" on null or empty input, on no
     * match or on any error.
     */
    public static String resolvePackageNameForFile(Context context, String str) {
        String str2 = "";
        if (context == null || TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            ResolveInfo resolveInfo = resolveViewIntent(context, str);
            ComponentInfo componentInfo = null;
            if (resolveInfo != null) {
                if (resolveInfo.activityInfo != null) {
                    componentInfo = resolveInfo.activityInfo;
                } else if (resolveInfo.serviceInfo != null) {
                    componentInfo = resolveInfo.serviceInfo;
                } else if (resolveInfo.providerInfo != null) {
                    componentInfo = resolveInfo.providerInfo;
                }
            }
            if (componentInfo != null) {
                str2 = componentInfo.packageName;
            }
            return str2;
        } catch (Throwable e) {
            return str2;
        }
    }

    /**
     * The string is an installed package name. The method reads that package's APK from its public
     * source path into a string and returns "" when the path, the file or the read is unusable.
     */
    public static String readApkFileContent(Context context, String str) {
        FileInputStream inputStream = null;
        try {
            String filePath = getApkSourcePath(context, str);
            if (filePath == null) {
                IoUtils.closeQuietly((Closeable) null);
                return "";
            }
            File file = new File(filePath);
            // An empty or unreadable file returns "" before any stream is opened.
            if (file.length() <= 0 || !file.canRead()) {
                IoUtils.closeQuietly((Closeable) null);
                return "";
            }
            inputStream = new FileInputStream(file);
            String readStreamToStringUnClose = FileUtils2.readStreamToString(inputStream, 0, -1);
            IoUtils.closeQuietly(inputStream);
            return readStreamToStringUnClose;
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(inputStream);
            return "";
        } catch (Throwable th) {
            IoUtils.closeQuietly(inputStream);
            throw rethrow(th);
        }
    }
}
