/*
 * Manages ad APK downloads through one shared registry. A builder gathers settings, picks a pooled
 * executor and looks up INSTANCES by download key. It returns the instance already registered
 * under that key, or creates a DownloadMan, registers it and attaches the listener. Static helpers
 * find a live instance, resolve an ad's on-disk file and DownloadDatabase record, and choose a
 * per-process storage folder that is cached once found. Status codes and report event names are
 * shared constants, and the is* helpers compare getDownloadManStatus() against them, so subclasses
 * only need to report a status.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.TaskUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlMacroUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.NotificationFactory;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.NotificationHandler;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.DefaultThreadFactory;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import downloaddb.DownloadDatabase;

/**
 * Abstract base over TaskUtils.AsyncTask2; build() always instantiates the concrete DownloadMan
 * subclass.
 */
public abstract class DownloadMan2 extends TaskUtils.AsyncTask2 {

    /**
     * Live instances keyed by download key, which build() sets to the url when no key is given.
     * The map is raw-typed, so readers cast. getDownloadMan(url) finds an entry only when its key
     * equals that url.
     */
    public static final ConcurrentHashMap INSTANCES;

    /**
     * Values returned by getDownloadManStatus(); the is* helpers below only test them for
     * equality.
     */
    public static final int STATUS_PENDING = 64173;
    public static final int STATUS_RUNNING = 64222;
    public static final int STATUS_PAUSED = 64206;
    public static final int STATUS_INTERCEPTED = 47789;
    public static final int STATUS_FINISHED = 55981;
    public static final int STATUS_ERROR = 55983;
    public static final int STATUS_STOPPED = 55994;
    public static final int STATUS_REMOVED = 55995;
    public static final int STATUS_CANCELLED = 64174;

    /**
     * Event names passed as op1 to DownloadReporter; EVENT_DOWNLOAD_PKGADDED also makes
     * reportDownloadEvent save install info through InstallClickReporter.
     */
    public static final String EVENT_DOWNLOAD_NOT_INSTALLED = "REPORT_DOWNLOAD_NOT_INSTALLED";
    public static final String EVENT_DOWNLOAD_START = "REPORT_DOWNLOAD_START";
    public static final String EVENT_DOWNLOAD_FINISH = "REPORT_DOWNLOAD_FINISH";
    public static final String EVENT_PRE_DOWNLOAD_START = "REPORT_PRE_DOWNLOAD_START";
    public static final String EVENT_PRE_DOWNLOAD_FINISH = "REPORT_PRE_DOWNLOAD_FINISH";
    public static final String EVENT_DOWNLOAD_PAUSE = "REPORT_DOWNLOAD_PAUSE";
    public static final String EVENT_DOWNLOAD_PAUSE_CLICK = "REPORT_DOWNLOAD_PAUSE_CLICK";
    public static final String EVENT_DOWNLOAD_RESUME = "REPORT_DOWNLOAD_RESUME";
    public static final String EVENT_DOWNLOAD_ALREADY = "REPORT_DOWNLOAD_ALREADY";
    public static final String EVENT_DOWNLOAD_ERROR = "REPORT_DOWNLOAD_ERROR";
    public static final String EVENT_DOWNLOAD_INSTALLED = "REPORT_DOWNLOAD_INSTALLED";
    public static final String EVENT_DOWNLOAD_PKGADDED = "REPORT_DOWNLOAD_PKGADDED";
    public static final String EVENT_PACKAGE_ADD_APP_MARKET = "PACKAGE_ADD_APP_MARKET";
    public static final String EVENT_DOWNLOAD_PKGADDED_SUPPLY = "REPORT_DOWNLOAD_PKGADDED_SUPPLY";
    public static final String EVENT_DOWNLOAD_INST_HIJACK = "REPORT_DOWNLOAD_INST_HIJACK";
    public static final String EVENT_DOWNLOAD_DOWN_HIJACK = "REPORT_DOWNLOAD_DOWN_HIJACK";
    public static final String EVENT_DOWNLOAD_DOWN_APK_HIJACK = "REPORT_DOWNLOAD_DOWN_APK_HIJACK";
    public static final String EVENT_DOWNLOAD_INSTABORT = "REPORT_DOWNLOAD_INSTABORT";
    public static final String EVENT_READY_INSTALL = "REPORT_READY_INSTALL";
    public static final String EVENT_DOWNLOAD_LAUNCH_SYSTEM_INSTALLER =
            "REPORT_DOWNLOAD_LAUNCH_SYSTTEM_INSTALLER";
    public static final String EVENT_DOWNLOAD_LAUNCH_SYSTEM_INSTALLER_FAIL =
            "REPORT_DOWNLOAD_LAUNCH_SYSTEM_INSTALLER_FAIL";
    public static final String EVENT_RETURN_IN_MEANTIME = "RETURN_IN_MEANTIME";


    /**
     * Format strings that take the app name through %s.
     */
    public static final String MSG_ALREADY_INSTALLED_FORMAT = "%s 已经安装，正在跳转到APP";

    public static final String MSG_START_DOWNLOAD_FORMAT = "开始下载 %s";

    /**
     * Filled by the first getStoragePath call that finds a folder. After that it is returned
     * without consulting the context, so every later caller in the process shares one directory.
     */
    public static File cachedStoragePath = null;

    static {
        INSTANCES = new ConcurrentHashMap();
    }

    public static DownloadMan2.DownloadManBuilder builder(Context context) {
        // Keeps the application context rather than the caller's, since built instances outlive
        // the call inside the static INSTANCES map.
        return new DownloadMan2.DownloadManBuilder(context.getApplicationContext());
    }

    public static DownloadMan2 getDownloadMan(String url) {
        // A null url returns null up front, because ConcurrentHashMap.get throws on a null key.
        return url == null ? null : (DownloadMan2) INSTANCES.get(url);
    }

    public abstract void enforceRemoveListener(DownloadListener2 listener);

    public abstract void removeListener(DownloadListener2 listener);

    /**
     * build() calls this for new and reused instances alike, so each builder's listener joins
     * whichever instance serves its key.
     */
    public abstract void setDownloadProgressListener(DownloadListener2 listener);

    public abstract List<DownloadListener2> getDownloadProgressListener();

    public abstract void setCustomUserAgent(String userAgent);

    public abstract void startDownload();

    public abstract void abort(boolean userAbort);

    public abstract int getDownloadManStatus();

    public abstract boolean setPauseState();

    public abstract void cancel();

    public abstract boolean isConnected();

    public abstract String getDownloadManURL();

    public abstract String getCurrentDownloadPath();

    public abstract boolean isDownloadFinish();

    public abstract void onNotificationInstallClick();


    /**
     * Resolves the stored APK for an ad. It uses the ad's download key, or for interaction_type 1
     * the key derived from the stashed landing-page url when that url is non-empty, then delegates
     * to getDownloadPair. For example, interaction_type 1 with no stashed url keeps the default
     * key. Returns null when an argument is null or the lookup throws; otherwise the pair's
     * members can still be null when no record exists.
     */
    public static Pair<File, DownloadEntity> getDownloadapkFile(@NonNull Context context, AdsObject exBrandInfo) {
        if (context != null && exBrandInfo != null) {
            try {

                String downloadKey = exBrandInfo.getDownloadKey();

                // landing-page downloads are keyed by their own download url
                if (exBrandInfo.native_material.interaction_type == 1) {
                    String landpageUrl = exBrandInfo.getStash("landpage_download_url", "");
                    if (!TextUtils.isEmpty(landpageUrl)) {
                        downloadKey = exBrandInfo.getDownloadKey(landpageUrl);
                    }
                }

                Pair<File, DownloadEntity> filePair = getDownloadPair(context, downloadKey);

                return filePair;
            } catch (Exception exp) {
                BugReporter.reportClassError(DownloadMan2.class, "exp_DownloadMan_checkOverdueInfo", exp);
            }
        }

        return null;
    }

    /**
     * Tries three locations in order and skips any folder that neither exists nor can be created.
     * First a folder beside getExternalFilesDir(""), then getExternalFilesDir(name), then a folder
     * under the external cache dir. A non-null result is cached; a null one is stored as null, so
     * the next call searches again.
     */
    public static File getStoragePath(@NonNull Context context) {
        if (null != cachedStoragePath)
            return cachedStoragePath;
        // Child processes use a separate folder name, so the main process and other processes
        // never share files.
        final String appName = ICliFactory.isMainProcess ? "aiclk_down" : "aiclk_down_childprocess";
        File storagePath = context.getExternalFilesDir("");
        if (storagePath != null) {
            // Uses the parent of the app's external files dir, so the folder sits beside that dir
            // rather than inside it.
            storagePath = new File(storagePath.getParentFile(), appName);
            if (!storagePath.exists() && !storagePath.mkdir())
                storagePath = null;
        }
        if (storagePath == null)
            storagePath = context.getExternalFilesDir(appName);
        if (storagePath == null) {
            storagePath = new File(context.getExternalCacheDir(), appName);
            if (!storagePath.exists() && !storagePath.mkdir())
                storagePath = null;
        }
        cachedStoragePath = storagePath;
        return cachedStoragePath;
    }


    /**
     * Synchronized on the class, so lookups through this path run one at a time. It always returns
     * a Pair, with both members null when the key has no record or the query throws. The File is
     * built from the record's storagePath and fileName without checking that it exists on disk.
     */
    public static synchronized Pair<File, DownloadEntity> getDownloadPair(Context context, String downloadKey) {

        File file = null;
        DownloadEntity downloadEntity = null;
        try {
            downloadEntity = DownloadDatabase.getInstance(context).findByKey(downloadKey);

            if (downloadEntity != null) {
                file = new File(downloadEntity.storagePath, downloadEntity.fileName);

            }

        } catch (Throwable exp) {
            BugReporter.reportClassError(DownloadMan2.class, "exp_DownloadMan_checkOverdueInfo", exp);
        }
        return Pair.create(file, downloadEntity);

    }


    /**
     * Each helper matches one distinct constant, so at most one of them is true at a time, and
     * none is true for STATUS_ERROR, STATUS_STOPPED and similar codes.
     */
    public boolean isPending() {
        return getDownloadManStatus() == STATUS_PENDING ? true : false;
    }

    public boolean isRunning() {
        return getDownloadManStatus() == STATUS_RUNNING ? true : false;
    }

    public boolean isPause() {
        return getDownloadManStatus() == STATUS_PAUSED ? true : false;
    }

    public boolean isFinish() {
        return getDownloadManStatus() == STATUS_FINISHED ? true : false;
    }

    public boolean isIntercept() {
        return getDownloadManStatus() == STATUS_INTERCEPTED ? true : false;
    }

    /**
     * Holds download settings that only build() reads; build() fills in the executor, download key
     * and notification when they are unset.
     */
    public static class DownloadManBuilder {
        public final Context context;
        public String url;
        public String downloadKey;
        public String md5;
        public String fileName;
        public String customPath;
        public boolean autoInstall;
        public DownloadMan2.DownloadListener2 listener;
        public ThreadPoolExecutor executor;
        public String packageName;
        /**
         * Defaults to true; only isSupportDownloadKeep changes it, and build() passes it to a new
         * DownloadMan.
         */
        public boolean supportDownloadKeep = true;
        public String appName;
        public String logoUrl;
        public Map customMap;
        /**
         * Volatile, so the double-checked creation in build() hands other threads a fully
         * configured pool.
         */
        public static volatile ThreadPoolExecutor sharedExecutor;
        /**
         * Either set explicitly or created in build() from customMap's feature id; build() binds
         * it to whichever task it returns.
         */
        public NotificationHandler notification;

        public DownloadManBuilder(Context context) {
            this.context = context;
        }

        public DownloadMan2.DownloadManBuilder downloadUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadMan2.DownloadManBuilder downloadKey(String downloadKey) {
            this.downloadKey = downloadKey;
            return this;
        }

        public DownloadMan2.DownloadManBuilder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadMan2.DownloadManBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadMan2.DownloadManBuilder customDownloadPath(String customPath) {
            this.customPath = customPath;
            return this;
        }

        public DownloadMan2.DownloadManBuilder autoInstall(boolean auto) {
            this.autoInstall = auto;
            return this;
        }

        public DownloadMan2.DownloadManBuilder listener(DownloadMan2.DownloadListener2 listener) {
            this.listener = listener;
            return this;
        }

        public DownloadMan2.DownloadManBuilder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public DownloadMan2.DownloadManBuilder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public DownloadMan2.DownloadManBuilder executor(ThreadPoolExecutor executor) {
            this.executor = executor;
            return this;
        }

        public DownloadMan2 build() {

            // lazily create the shared download pool, configured before it is published
            if (this.executor == null) {
                // The unlocked read skips the lock once the pool exists. The second read inside
                // the lock stops two threads that both saw null from each creating a pool.
                if (sharedExecutor == null)
                    synchronized (DownloadMan2.DownloadManBuilder.class) {
                        if (sharedExecutor == null) {
                            AdxLogger.info("ThreadPoolFactory", "newFixedThreadPool - DownloadMan,priority=10");
                            // Three fixed threads at background priority. With
                            // allowCoreThreadTimeOut and a 60-second keep-alive, threads left idle
                            // for 60 seconds exit, so an idle pool holds no threads.
                            ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3,
                                    new DefaultThreadFactory(AppContextUtils.buildSdkTag("DownloadMan"), android.os.Process.THREAD_PRIORITY_BACKGROUND));
                            pool.setKeepAliveTime(60, TimeUnit.SECONDS);
                            pool.allowCoreThreadTimeOut(true);
                            // Published only after configuration, so no thread sees an
                            // unconfigured pool through the volatile field.
                            sharedExecutor = pool;
                        }
                    }
                this.executor = sharedExecutor;
            }

            // An empty or null key falls back to the url, so two builds with the same url and no
            // key return the same instance.
            if (TextUtils.isEmpty(this.downloadKey)) {
                this.downloadKey = this.url;
            }

            if (this.notification == null) {
                // A notification is created only when customMap holds MAP_KEY_FEATURE_ID and its
                // value contains the token "234453"; otherwise the task runs without one unless
                // notification() set it.
                if (this.customMap != null && this.customMap.containsKey("MAP_KEY_FEATURE_ID")) {
                    String faId = (String) this.customMap.get("MAP_KEY_FEATURE_ID");
                    if (UrlMacroUtils.containsToken(faId, "234453")) {
                        this.notification = NotificationFactory.obtainNotification(context, faId, this.packageName, this.logoUrl);
                    }
                }
            }

            // reuse an already queued instance for the same download key
            DownloadMan2 dataCall = null;
            // Lookup and insert share one lock, so concurrent builds for the same key cannot both
            // create and register a DownloadMan.
            synchronized (INSTANCES) {
            dataCall = (DownloadMan2) INSTANCES.get(this.downloadKey);
            if (dataCall != null) {
                AdxLogger.info("DownloadMan", "\"" + this.url + "\" already queued, using previous instance");
                // The reused instance keeps its own url, file, path and executor; only this
                // builder's listener is passed on, and the rest of this builder's settings are
                // dropped.
                dataCall.setDownloadProgressListener(this.listener);
            } else {
                DownloadMan downloadMan = new DownloadMan(this.context, this.fileName, this.url, this.md5, this.customPath,
                        this.autoInstall, this.packageName, this.supportDownloadKeep, this.executor, this.notification, appName, this.logoUrl, this.customMap, downloadKey);
                downloadMan.setDownloadProgressListener(this.listener);
                INSTANCES.put(this.downloadKey, downloadMan);
                dataCall = downloadMan;
            }
            }
            // Runs after the instance is chosen, so the notification is bound to the shared
            // instance when one was reused.
            if (this.notification != null) {
                this.notification.setTask(dataCall);
            }

            return dataCall;
        }

        public DownloadMan2.DownloadManBuilder customMap(Map customMap) {
            this.customMap = customMap;
            return this;
        }

        public DownloadMan2.DownloadManBuilder isSupportDownloadKeep(boolean isSupportDownloadKeep) {
            this.supportDownloadKeep = isSupportDownloadKeep;
            return this;
        }

        public DownloadMan2.DownloadManBuilder notification(NotificationHandler notification) {
            this.notification = notification;
            return this;
        }

        public DownloadMan2.DownloadManBuilder logoUrl(String url) {
            this.logoUrl = url;
            return this;
        }

    }

    /**
     * Callbacks a download makes to its registered listeners; onProgressChanged and
     * onDownloadPause carry a max and current progress value.
     */
    public interface DownloadListener2 {
        void onCreateConnection();

        void onDownloadInterruptted(String[] localPaths);

        void onTargetApkInstalled();

        void onDownloadQueue();

        void onDownloadFinished(String[] localPaths);

        void onProgressChanged(String[] localPaths, long max, long progress);

        void onDownloadPause(long max, long progress);

        void onNotificationInstallClick();

        void onDownloadCancel();

        /**
         * Empty implementations, so callers can subclass and override only the callbacks they
         * need.
         */
        public static class NoOpDownloadListener implements DownloadListener2 {

            @Override
            public void onCreateConnection() {

            }

            @Override
            public void onDownloadInterruptted(String[] localPaths) {

            }

            @Override
            public void onTargetApkInstalled() {

            }

            @Override
            public void onDownloadQueue() {

            }

            @Override
            public void onDownloadFinished(String[] localPaths) {

            }

            @Override
            public void onProgressChanged(String[] localPaths, long max, long progress) {

            }

            @Override
            public void onDownloadPause(long max, long progress) {

            }

            @Override
            public void onNotificationInstallClick() {

            }

            @Override
            public void onDownloadCancel() {

            }
        }
    }
}
