/*
 * Manages a single download identified by downloadKey. The constructor restores the saved
 * DownloadDatabase record when resumable and chooses a target file. It reuses a finished file, or
 * adds an index to the name until it finds one that is free. startDownload saves the record,
 * notifies listeners and submits this object to the executor, whose thread runs Run. Run learns
 * the length from a first connection, reopens with a RANGE header from the bytes already on disk,
 * streams into a RandomAccessFile, then checks the MD5 and package name before reporting the
 * finish. The status field is shared between the worker and the callers of setPauseState, abort
 * and cancel, and the read loop checks it before each write.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import a0.StringUtils2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.NotificationHandler;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.utils.ADBaseException;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;

import downloaddb.DownloadDatabase;

/**
 * Downloads a file over HTTP into local storage and reports its progress to listeners.
 */
public final class DownloadMan extends DownloadMan2 {

    /**
     * Keys both the DownloadDatabase row and the INSTANCES entry, which is removed when the
     * download finishes or a cancel through abort succeeds.
     */
    public final String downloadKey;
    /**
     * Taken from the first connection's content length; HttpURLConnection reports -1 when the
     * server sends no length.
     */
    public long totalBytes;
    /**
     * Write offset into the target file: set to the on-disk length when resuming, advanced per
     * buffer, and reset to 0 in Run's finally block.
     */
    public long downloadedBytes;
    // 64173 not started, 64174 cancelled, 64222 running, 64206 paused,
    // 55981 finished, 47789 interrupted, 55995 removed
    public int status;
    /**
     * When true, the constructor adopts the saved record and Run continues from the existing file
     * length; when false, a failed Run deletes the partial file.
     */
    public final boolean resumable;
    /**
     * Set to true only after the ranged connection is open and the file is positioned; cleared
     * again at the start of each connection attempt.
     */
    public boolean connected;
    public final String storagePath;
    public final String fileName;
    /**
     * storagePath and fileName joined with "/"; Run reads the APK package name from this path for
     * the package check.
     */
    public final String fullPath;
    /**
     * Expected checksum of the finished file; when empty, the constructor skips verification and
     * Run skips the MD5 check.
     */
    public String md5;
    public String downloadUrl;
    public File targetFile;

    /**
     * 40 KiB read buffer, allocated for each run and released in the finally block.
     */
    public byte[] buffer;
    /**
     * Other threads add and remove entries while the notify methods loop over it by index.
     */
    public final CopyOnWriteArrayList listeners;
    public final ThreadPoolExecutor executor;
    public Future future;
    public final boolean autoInstall;
    /**
     * Only setPauseState locks on this, so its check-then-set on status runs under one lock.
     */
    public final Object pauseLock;
    public String packageName;
    public String appName;
    public String logoUrl;
    /**
     * May be null; every use checks it first.
     */
    public final NotificationHandler notificationListener;
    public long startTime;
    public final Context context;
    public Map customMap;
    public String errorReason;
    /**
     * Lets notifyDownloadInterrupted report only once until startDownload or the MD5 failure path
     * sets it back to true.
     */
    public boolean interruptible;
    /**
     * This field and autoOpenDpUrl stay empty unless customMap holds both auto-open keys; an empty
     * package name turns reportAutoOpenStart into a no-op.
     */
    public String autoOpenPackageName;
    public String autoOpenDpUrl;

    public DownloadMan(final Context context, String fileName,
                       String downloadUrl, String md5,
                       String storagePath, boolean autoInstall, String packageName,
                       boolean resumable, ThreadPoolExecutor executor,
                       NotificationHandler notificationListener, String appName,
                       String logoUrl, Map customMap, String downloadKey) {
        this.pauseLock = new Object();
        this.downloadedBytes = 0;
        this.totalBytes = 0;
        this.status = STATUS_PENDING;
        this.connected = false;
        this.errorReason = null;
        this.listeners = new CopyOnWriteArrayList();
        this.interruptible = true;
        this.autoOpenPackageName = "";
        this.autoOpenDpUrl = "";
        this.context = context;
        this.autoInstall = autoInstall;
        this.resumable = resumable;
        this.executor = executor;
        this.downloadKey = downloadKey;
        this.notificationListener = notificationListener;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.customMap = customMap;
        // customMap must be non-null here, since containsKey is called on it directly; both keys
        // must be present or neither field is taken.
        if (customMap.containsKey("key_auto_open_app_packagename")
                && customMap.containsKey("key_auto_open_app_dpurl")) {
            autoOpenPackageName = (String) customMap.get("key_auto_open_app_packagename");
            autoOpenDpUrl = (String) customMap.get("key_auto_open_app_dpurl");
        }
        this.md5 = md5;

        getDownloadPair(context, downloadKey);
        DownloadEntity downloadEntity =null;
        File targetFile =null;
        if (resumable) {
            // The stored record replaces the URL, package, app name, logo, custom map and MD5
            // passed in. This happens only when the record has both a storage path and a file
            // name.
            downloadEntity = DownloadDatabase.getInstance(context)
                    .getEntity(downloadKey);
            if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.storagePath)
                    && !TextUtils.isEmpty(downloadEntity.fileName)) {
                this.downloadUrl = downloadEntity.downloadUrl;
                this.packageName = downloadEntity.packageName;
                this.appName = downloadEntity.appName;
                this.logoUrl = downloadEntity.logoUrl;
                this.customMap = downloadEntity.customMap;
                this.md5 = downloadEntity.md5;
                targetFile = new File(downloadEntity.storagePath, downloadEntity.fileName);
                // Treated as finished only when the file exists, the record says finished and the
                // stored positive length equals the file size. For example, a stored length of
                // 5,000,000 against a 4,000,000-byte file leaves the status pending.
                if (targetFile.exists()
                        && downloadEntity.status==STATUS_FINISHED
                        && (downloadEntity.contentLength > 0 && downloadEntity.contentLength == targetFile.length())) {
                    this.status = STATUS_FINISHED;
                }
            }
        }

        // reuse the file recorded in the database if it still exists
        if (targetFile != null && targetFile.exists()
                && downloadEntity!=null) {
            this.targetFile = targetFile;
            fileName = downloadEntity.fileName;
            this.storagePath = downloadEntity.storagePath;
        }else {
            // Without a stored file, an empty storage path falls back to getStoragePath and an
            // empty file name is built by UrlUtils from the URL, with a random UUID among its
            // arguments.
            if (TextUtils.isEmpty(storagePath)) {
                storagePath = getStoragePath(context).getAbsolutePath();
            }

            this.storagePath = storagePath;
            if (TextUtils.isEmpty(fileName)) {
                fileName = UrlUtils.getApkFileName(this.downloadUrl, "",
                        "application/octet-stream", UUID.randomUUID().toString(),"apk");
            }

            this.targetFile = new File(storagePath, fileName);

            // if MD5 exists but verifyTargetFile failed, try another file name until not exists
            if (!TextUtils.isEmpty(this.md5)) {
                final String prevFilename = fileName;
                final String prevFilePath = storagePath;

                int appendix = 0;
                // The loop does not run when the saved record already set the status to finished.
                while (this.status != STATUS_FINISHED) {
                    if (this.targetFile.length() > 0) {
                        if (!verifyTargetFile(this.targetFile, this.md5)) {
                            AdxLogger.info("DownloadMan", "Local file not match (probably some other existence), try another existence name");
                            fileName = FileUtils2.indexedFileName(
                                    prevFilename, ++appendix);
                            this.targetFile = new File(prevFilePath,
                                    fileName);
                        } else {
                            this.status = STATUS_FINISHED;
                        }

                    } else {
                        AdxLogger.info("DownloadMan", "APK is not exists and full path is: " + this.targetFile.getAbsolutePath());
                        break;
                    }
                }
            } else {
                // if MD5 not provided, try another file name until not exists
                final String name = fileName;
                int appendix = 0;
                // Without an MD5, any non-empty file counts as taken, so a new download never
                // writes into existing content; indices always count from the original name.
                while (this.targetFile.length() > 0) {
                    fileName = FileUtils2.indexedFileName(name, ++appendix);
                    this.targetFile = new File(storagePath, fileName);
                }
            }
        }



        // May differ from the constructor argument after the record reuse or the index search
        // above.
        this.fileName = fileName;
        this.fullPath = StringUtils2.joinPath(this.storagePath,"/",this.fileName);
        AdxLogger.info("DownloadMan", "APK exists and full path is: " + this.fullPath);
    }

    /**
     * Hashes the whole file and compares it with queryMD5 by exact string equality. Any exception,
     * including a missing file, is reported to BugReporter and yields false.
     */
    private boolean verifyTargetFile(final File targetFile,
                                     final String queryMD5) {
        boolean isLegal = false;
        try {
            final InputStream inputStream = new FileInputStream(targetFile);
            final String fileMD5 = FileUtils2.computeStreamMd5(inputStream, 0, -1);
            isLegal = queryMD5.equals(fileMD5);
            inputStream.close();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this,"FileNotFoundException_DownloadMan_verifyTargetFile",e.getMessage(),e);
        } catch (final Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this,"exp_DownloadMan_verifyTargetFile",e.getMessage(),e);
        }
        return isLegal;
    }

    /**
     * Does nothing unless an auto-open package was supplied. customMap must then hold
     * MAP_KEY_IDEA_ID as an Integer, because intValue is called on it. It reports an auto_open
     * event, then clears the shared AdRequestStats.clickTags map, so only the most recent
     * auto-open download stays recorded under the package name and its "ideaId" and "dpUrl"
     * suffixes.
     */
    public final void reportAutoOpenStart() {
        String pkgName = autoOpenPackageName;
        if(TextUtils.isEmpty(pkgName)){
            return;
        }
        AdxLogger.logAll("app内直接下载");
        String task_search_id = (String) customMap.get("MAP_KEY_SEARCH_ID");
        Integer idea_id = (Integer) customMap.get("MAP_KEY_IDEA_ID");
        NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), new SyvelixResult(task_search_id,idea_id.intValue()),
                "auto_open", new CollectionBuilders.MapBuilder().append("op1", "auto_open_start_download").append("opt_task", "1").getMap());
        Map appInstalledMap = AdRequestStats.clickTags;
        appInstalledMap.clear();
        appInstalledMap.put(pkgName, task_search_id);
        appInstalledMap.put(pkgName + "ideaId", String.valueOf(idea_id));
        appInstalledMap.put(pkgName + "dpUrl", autoOpenDpUrl);
    }

    /**
     * Runs on the executor thread that startDownload submits to; all results reach listeners
     * through the notify methods.
     */
    @Override
    public final void Run() {
        final String packageName = this.packageName;
        final boolean resumable = this.resumable;
        final String md5 = this.md5;
        String filename = this.fileName;
        final Context context = this.context;
        final String key = this.downloadKey;
        // Continues only when status still holds STATUS_CANCELLED, the value startDownload sets
        // just before submitting. A queued run returns at once if pause, abort or cancel changed
        // the status first.
        if(status != STATUS_CANCELLED){
            AdxLogger.info("DownloadMan", "job expired, give up.");
            return;
        }
        status = STATUS_RUNNING;
        DownloadDatabase.getInstance(context).updateStatus(key,status);
        startTime = System.currentTimeMillis();

        // Layout handed to listeners: file name, absolute path, URL, a reason or error slot, and
        // an elapsed-milliseconds slot that notifyDownloadFinished fills.
        String[] params = new String[]{filename,targetFile.getAbsolutePath(), downloadUrl,null,null};
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {
            downloadedBytes = 0;

            // if resumable, store where we stopped
            if (resumable) {
                if (targetFile != null && targetFile.exists()) {
                    downloadedBytes = targetFile.length();
                }

                final DownloadEntity downloadEntity = DownloadDatabase
                        .getInstance(context).getEntity(key);
                // If the file already has the stored content length, the download is reported
                // finished without any network access. Without a stored record, the offset goes
                // back to 0 even if the file exists.
                if (downloadEntity != null
                        && downloadedBytes > 0
                        && downloadedBytes == downloadEntity.contentLength) {
                    status = STATUS_FINISHED;
                    notifyDownloadFinished(params);
                    return;
                } else {
                    // no record of this download, start from the beginning
                    if (downloadEntity == null) {
                        downloadedBytes = 0;
                    }
                }
            }// resumable

            // create URL connection
            AdxLogger.logAll("建立连接开始");
            long startTimeMillis = System.currentTimeMillis();
            notifyCreateConnection();
            connected = false;
            // This first connection only supplies the total length, which is stored with
            // updateTotalBytes and then disconnected. Asking for no content encoding keeps the
            // reported length in raw bytes, the same units that are written to disk.
            HttpURLConnection firstConn = NetworkReporter
                    .openConnection(downloadUrl, new CollectionBuilders.MapBuilder().append("Accept-Encoding", "none").getMap());
            if (firstConn != null) {
                totalBytes = firstConn.getContentLength();
                DownloadDatabase.getInstance(context).updateTotalBytes(key, totalBytes);
                AdxLogger.logAll("首次创建URLConnection成功，totalBytes = " + totalBytes + " , url = " + downloadUrl);
            } else {
                AdxLogger.logAll("首次创建URLConnection失败,murl = " + downloadUrl);
                // Caught by the outer catch, which reports an interruption and sends IOExceptions
                // to BugReporter.
                throw new IOException("Failed to create connection!");
            }


            try {
                firstConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // connect again, requesting the bytes not yet downloaded
            AdxLogger.logAll("二次创建URLConnection , downloadedBytes = " + downloadedBytes + " , totalBytes = "
                    + totalBytes + " ， downlodkey = " + key);
            // Asks for the bytes from the current offset to the end; with an offset of 0 this is
            // the whole file.
            conn = NetworkReporter.openConnection(downloadUrl, new CollectionBuilders.MapBuilder().append("Accept-Encoding", "none").append("RANGE",
                    ("bytes=" + downloadedBytes + "-")).getMap());

            if (conn != null) {
                AdxLogger.logAll("创建URLConnection完成，即将下载");
                InputStream reader = conn.getInputStream();
                final String contentType = conn.getHeaderField("Content-Type");
                // A text or JSON content type only marks the record invalid; the download still
                // proceeds.
                checkContentType(contentType);

                this.buffer = new byte[40 * 1024];

                raf = new RandomAccessFile(targetFile, "rw");
                // When resuming, any answer other than 206 Partial Content means the body starts
                // at byte 0. For example, with 3,000,000 bytes on disk and a 200 reply, the file
                // is truncated and written from the start.
                if (downloadedBytes > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // server sent the whole body, start over from the beginning
                    downloadedBytes = 0;
                    raf.setLength(0);
                }
                raf.seek(downloadedBytes);
                connected = true;
                long endTimeMillis = System.currentTimeMillis();
                AdxLogger.logAll("建立连接完成,耗时" + (endTimeMillis - startTimeMillis));
                // Uses totalBytes from the first connection. With 2,500,000 of 10,000,000 bytes
                // already present, this gives 25, and the initial progress event is sent only when
                // some bytes already exist.
                int lastProgress = (int) ((float) downloadedBytes / (float) totalBytes * 100f);
                if(downloadedBytes>0){
                    notifyProgressChanged(params,downloadedBytes,totalBytes);
                }
                AdxLogger.logAll("展示初始进度:" + lastProgress+"%");
                int nRead = 0;
                while ((nRead = reader.read(this.buffer)) > -1) {
                    // Checked before each write, so the chunk read after a pause or stop request
                    // is discarded. A pause keeps the file for resuming, while intercepted or
                    // removed returns without verifying; the finally block still closes the
                    // connection and file.
                    if (status == STATUS_INTERCEPTED || status == STATUS_REMOVED) {
                        // failed or cancelled: stop without verifying the file
                        return;
                    } else if (status == STATUS_PAUSED) {
                        notifyDownloadPause(downloadedBytes, totalBytes);
                        return;
                    }
                    raf.write(this.buffer, 0, nRead);
                    downloadedBytes += nRead;
                    int percent = (int) ((float) downloadedBytes / (float) totalBytes * 100f);
                    // Only a rise of at least one whole percent notifies, which keeps progress
                    // events to about one per percent.
                    if (percent > lastProgress) {
                        lastProgress = percent;
                        notifyProgressChanged(params,downloadedBytes,totalBytes);
                        if (notificationListener != null) {
                            notificationListener.onProgress(percent, downloadedBytes,totalBytes);
                        }
                    }
                }

                // Hashes the full file on disk, including the part written by earlier runs.
                String md5ofFile = FileUtils2.computeFileMd5(targetFile);
                if (!TextUtils.isEmpty(md5)) {
                    if (!md5.equals(md5ofFile)) {

                        AdxLogger.info("DownloadMan", "md5 doesn't match the target");

                        AdxLogger.logAll("下载的apk与物料不符! target = " + md5ofFile
                                + " , adMd5 = " + md5);
                        synchronized (this) {
                            errorReason = "REPORT_DOWNLOAD_DOWN_HIJACK";
                        }
                        // The returns below go through the finally block but skip the cleanup
                        // after it, so the mismatched file is deleted here directly. Because
                        // interruptible is set back to true after notifying, a later failure can
                        // be reported again.
                        status = STATUS_INTERCEPTED;
                        params[3]="REPORT_DOWNLOAD_DOWN_HIJACK";
                        notifyDownloadInterrupted(params);
                        interruptible = true;
                        if (targetFile.exists()){
                            try {
                                AdxLogger.logAll("删除下载后md5不一致文件:" + targetFile.getAbsolutePath());
                            } catch (Throwable e) {
                            }
                            targetFile.delete();
                        }
                        reader.close();
                        return;

                    }
                }
                // An empty expected package name skips this check; a mismatch deletes the file and
                // reports REPORT_DOWNLOAD_DOWN_APK_HIJACK.
                String pkg = APKUtils.getApkPackageName(context, fullPath);
                if (!TextUtils.isEmpty(packageName)) {
                    if (!TextUtils.equals(packageName, pkg)) {
                        AdxLogger.info("DownloadMan", "package name doesn't match the target");
                        synchronized (this) {
                            errorReason = "REPORT_DOWNLOAD_DOWN_APK_HIJACK";
                        }
                        status = STATUS_INTERCEPTED;
                        String _errorReason;
                        synchronized (this) {
                            _errorReason = errorReason;
                        }
                        params[3]= _errorReason;
                        notifyDownloadInterrupted(params);
                        if (targetFile.exists()){
                            // 删除错误文件
                            try {
                                AdxLogger.logAll("删除下载后包名不一致文件:" + targetFile.getAbsolutePath());
                            } catch (Throwable e) {
                            }
                            targetFile.delete();
                        }
                        reader.close();
                        return;
                    }
                }


                reader.close();

                // abort may set STATUS_INTERCEPTED after the last read, and this check keeps such
                // a run from being reported as finished.
                if (status != STATUS_INTERCEPTED) {
                    status = STATUS_FINISHED;
                    notifyDownloadFinished(params);
                }


            } else {
                throw new ADBaseException("Failed to create connection! original url=\""
                        + downloadUrl + "\"");
            }

        } catch (Exception e) {
            // Any exception ends up here, including the ADBaseException for a missing second
            // connection. The reason slot becomes a JSON array of the message and the class name,
            // for example ["Failed to create connection!","java.io.IOException"]. The path slot is
            // empty when the file does not exist.
            status = STATUS_INTERCEPTED;
            try {
                String errorMsg=e.getMessage();
                String errorClass = e.getClass().getName();
                String errInfo =  new JSONArray().put(errorMsg).put(errorClass).toString();

                if(targetFile!=null && targetFile.exists()) {
                    File file = targetFile;
                    String path = file.getAbsolutePath();
                    notifyDownloadInterrupted(new String[]{filename,path,downloadUrl,errInfo,null});
                }else{
                    notifyDownloadInterrupted(new String[]{filename,"",downloadUrl,errInfo,null});
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                e.getMessage();
                StackTraceElement[] stackTrace = e.getStackTrace();
                for (int i = 0; i < stackTrace.length; i++) {
                    stackTrace[i].toString();
                }
            } catch (Throwable th) {
            }

            AdxLogger.info("DownloadMan","ERROR: Failed to download file \"" + filename
                    + "\" with URL=\"" + downloadUrl + "\"");
            e.printStackTrace();
            if(e instanceof IOException){
                BugReporter.reportObjectError(this,"IOException_Download_Run",e.getMessage(),e);
            }

        } finally {
            // Resetting the offset here means each Run recomputes it from the file length, and
            // toString shows 0 bytes after a run.
            buffer = null;
            downloadedBytes = 0;
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // if not resumable and the download failed, delete the incomplete file
        if (resumable == false && status == STATUS_INTERCEPTED && targetFile != null
                && targetFile.exists()) {
            AdxLogger.info("DownloadMan", "Download interrupt. deleting files");
            try {
                AdxLogger.logAll("删除下载中断后错误文件:" + targetFile.getAbsolutePath());
            } catch (Throwable e) {
            }
            targetFile.delete();
        }
        // The INSTANCES entry is dropped only on success; failed and paused downloads keep theirs.
        if (status == STATUS_FINISHED) {
            INSTANCES.remove(key);
        }
    }

    /**
     * 下载请求开始,缓存key:value
     */
    public final void saveDownloadEntity() {
        // Writes a snapshot of the current fields keyed by downloadKey. It queries the id column
        // and updates the row if one exists, or inserts a new one otherwise. Nothing is stored
        // when the URL is empty, and the cursor is closed in every case.
        final DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.status = status;
        downloadEntity.downloadUrl = downloadUrl;
        downloadEntity.storagePath = storagePath;
        downloadEntity.fileName = fileName;
        downloadEntity.md5 = md5;
        downloadEntity.packageName = packageName;
        downloadEntity.appName = appName;
        downloadEntity.logoUrl = logoUrl;
        downloadEntity.customMap = customMap;
        downloadEntity.downloadKey = downloadKey;
        downloadEntity.lastTimeMillis = System.currentTimeMillis();
        DownloadDatabase downloadDatabase = DownloadDatabase.getInstance(context);
        if (TextUtils.isEmpty(downloadEntity.downloadUrl)) {
            return;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = downloadDatabase.dbHelper.openDatabase();
            ContentValues values = DownloadDatabase.toContentValues(downloadEntity);
            String idColumn = DownloadDatabase.ID_COLUMN;
            cursor = db.query("table_download", new String[]{idColumn}, idColumn + "= ? ",
                    new String[]{downloadEntity.downloadKey}, null, null, null);
            if (cursor.getCount() > 0) {
                db.update("table_download", values, idColumn + " =? ",
                        new String[]{downloadEntity.downloadKey});
            } else {
                db.insert("table_download", null, values);
            }
        } catch (Exception e) {
            BugReporter.reportObjectError(downloadDatabase, "exp_DownloadDao_insertOrReplace", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            downloadDatabase.closeCursor(cursor);
        }
    }

    /**
     * Stores the paused status, then notifies listeners and the notification handler with the
     * sizes reached.
     */
    public final void notifyDownloadPause(long downloadedSize, long totalSize) {
        DownloadDatabase.getInstance(context).updateStatus(downloadKey, STATUS_PAUSED);
        for (int i = 0; i < listeners.size(); i++) {
            final DownloadListener2 listener = (DownloadListener2) listeners
                    .get(i);
            listener.onDownloadPause(downloadedSize, totalSize);
        }
        NotificationHandler notificationListener2 = notificationListener;
        if (notificationListener2 != null) {
            notificationListener2.onPause();
        }
    }


    /**
     * Needs the five-element params array and returns silently otherwise. Installation starts
     * before any listener hears of the finish. The elapsed time is measured from Run's startTime.
     * The package name is stored only when the field is null, and an empty string does not count
     * as null.
     */
    public final synchronized void notifyDownloadFinished(String[] params) {
        if(params.length < 5){
            return;
        }
        if (autoInstall) {
            InstallMan.create().setContext(context).setFilePath(targetFile.getAbsolutePath()).installDefault();
        }
        AdxLogger.info("DownloadMan", "下载完成" + " ：" + appName
                + "  , listenerSet.size() = " + listeners.size());
        params[4]= String.valueOf(System.currentTimeMillis() - startTime);
        DownloadDatabase.getInstance(context).updateStatus(downloadKey,STATUS_FINISHED);

        if(packageName==null){
            String pkgName = APKUtils.getApkPackageName(context, targetFile.getAbsolutePath());
            DownloadDatabase.getInstance(context).updatePackageName(downloadKey,pkgName);
        }

        // 通知下载完成
        EventBus.getInstance().post(new Message2(135, packageName));

        // The first listener gets a copy whose reason slot is REPORT_READY_INSTALL; the rest get
        // the original array.
        String[] firstPrams = Arrays.copyOf(params, params.length);
        firstPrams[3] = "REPORT_READY_INSTALL";

        List<DownloadListener2> copyListerners = new ArrayList<>();
        boolean isFirst = true;
        for (int i = 0; i < listeners.size(); i++) {
            final DownloadListener2 listener = (DownloadListener2) listeners.get(i);
            if(isFirst){
                listener.onDownloadFinished(firstPrams);
                isFirst = false;
            }else {
                listener.onDownloadFinished(params);
            }
            copyListerners.add(listener);
        }

        // removeListener refuses to remove the last remaining listener once the status is past
        // pending. With three listeners, the first two are removed and the third stays.
        for(int i = 0; i < copyListerners.size();i++){
            removeListener(copyListerners.get(i));
        }

        NotificationHandler notificationListener2 = notificationListener;
        if (notificationListener2 != null) {
            notificationListener2.onDownloadComplete(this.targetFile);
        }
    }

    /**
     * Each listener receives the same params array instance.
     */
    public final synchronized void notifyProgressChanged(String[] params,long downloadedSize, long totalSize) {
        int i = 0;
        while (i < listeners.size()) {
            ((DownloadListener2) this.listeners.get(i)).onProgressChanged(params,
                    downloadedSize, totalSize);
            i++;
        }
    }

    /**
     * Reports only once while interruptible is set: it stores the intercepted status, calls
     * onRetry on the handler, notifies listeners, then clears the flag.
     */
    public final synchronized void notifyDownloadInterrupted(String[] params) {
        if (interruptible) {
            DownloadDatabase.getInstance(context).updateStatus(downloadKey, STATUS_INTERCEPTED);
            NotificationHandler notificationListener2 = notificationListener;
            if (notificationListener2 != null) {
                notificationListener2.onRetry();
            }

            for (int j = 0; j < listeners.size(); j++) {
                final DownloadListener2 listener = (DownloadListener2) listeners
                        .get(j);
                listener.onDownloadInterruptted(params);
            }
            interruptible = false;
        }
    }

    /**
     * Called from Run before the first connection is opened.
     */
    public final synchronized void notifyCreateConnection() {
        for (int i = 0; i < listeners.size(); i++) {
            ((DownloadListener2) listeners.get(i)).onCreateConnection();
        }
    }


    @Override
    public final String toString() {
        return "DownloadMan URL=\""
                + downloadUrl
                + "\" "
                + ("TARGET=\"" + targetFile.getAbsolutePath() + "\" ")
                + ("DOWNLOADED=" + downloadedBytes + " bytes ")
                + ("TOTAL=" + totalBytes + " bytes");
    }


    /**
     * Acts only from the paused, pending, intercepted or removed states, so repeated calls while
     * queued, running or finished submit nothing. The status is set before saveDownloadEntity, so
     * the stored record carries the queued value that Run checks.
     */
    @Override
    public final void startDownload() {
        try {
            if (status == STATUS_PAUSED || status == STATUS_PENDING
                    || status == STATUS_INTERCEPTED || status == STATUS_REMOVED) {

                reportAutoOpenStart();
                status = STATUS_CANCELLED;
                AdxLogger.info("DownloadMan", "下载开始" + " ：" + appName);
                saveDownloadEntity();
                synchronized (this) {
                    for (int i = 0; i < listeners.size(); i++) {
                        final DownloadListener2 listener = (DownloadListener2) listeners
                                .get(i);
                        listener.onDownloadQueue();
                    }
                }
                interruptible = true; // allow interruptions before start

                final String urlStr = downloadUrl;
                if (urlStr != null) {
                    final Uri uri = Uri.parse(urlStr);
                    String pathStr = uri.getPath();
                    // A URL path ending in ".html" is only reported to BugReporter; the download
                    // is still submitted.
                    if (pathStr != null
                            && pathStr.toLowerCase()
                            .endsWith(".html")) {
                        BugReporter.reportObjectError(this, "exp_DownloadMan_checkValidDownloadUrlAndReport",
                                urlStr, new Exception(urlStr));

                    }
                }
                if (notificationListener != null) {
                    notificationListener.start(downloadKey,appName);
                }

                future = executor.submit(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportError(this, "exp_DownloadMan_startDownload", e);
        }
    }


    /**
     * Substring matching means a header such as "text/html; charset=utf-8" also marks the record
     * invalid.
     */
    public final void checkContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        if (contentType.contains("text/html") || contentType.contains("text/plain")
                || contentType.contains("application/json")) {
            DownloadDatabase.getInstance(context).markInvalid(downloadKey);
        }
    }


    @Override
    public final int getDownloadManStatus() {
        return status;
    }

    @Override
    public final String getDownloadManURL() {
        return downloadUrl;
    }

    @Override
    public final String getCurrentDownloadPath() {
        return targetFile.getAbsolutePath();
    }

    @Override
    public final void setCustomUserAgent(String userAgent) {
    }


    @Override
    public final boolean isDownloadFinish() {
        // Requires a non-empty file and the finished status together; a file that exists while the
        // status is not finished does not count.
        return targetFile != null && (targetFile.length() > 0)
                && status == STATUS_FINISHED;

    }

    /**
     * Unlike removeListener, this removes the listener whatever the status or list size.
     */
    @Override
    public final void enforceRemoveListener(DownloadListener2 downloadProgressListener) {
        final CopyOnWriteArrayList list = this.listeners;
        if (list.size() > 0) {
            list.remove(downloadProgressListener);
        }
    }

    @Override
    public final synchronized List getDownloadProgressListener() {
        return listeners;
    }

    @Override
    public final synchronized void setDownloadProgressListener(
            DownloadListener2 downloadProgressListener) {
        // Null listeners and listeners already present are ignored.
        if((!(downloadProgressListener == null)) && !listeners.contains(downloadProgressListener)) {
            listeners.add(downloadProgressListener);
        }
    }

    /**
     * Removes a listener while the download has not started, or when other listeners remain.
     * @param downloadProgressListener
     */
    @Override
    public final synchronized void removeListener(DownloadListener2 downloadProgressListener) {
        // Once the download has left the pending state, the last remaining listener cannot be
        // removed this way.
        if (status == STATUS_PENDING
                || listeners.size() > 1) {
            listeners.remove(downloadProgressListener);
        }

    }



    @Override
    public final boolean isConnected() {
        return connected;
    }


    /**
     * Sets intercepted so the read loop stops before its next write, then cancels the future. The
     * INSTANCES entry is removed only when cancel reports success. Neither the database nor the
     * listeners are updated here.
     */
    @Override
    public final void abort(final boolean mayInterruptIfRunning) {
        status = STATUS_INTERCEPTED;
        AdxLogger.info("DownloadMan", "requesting interrupt");
        if (future != null) {
            final boolean result = future.cancel(mayInterruptIfRunning);
            if (result) {
                INSTANCES.remove(downloadKey);
            }
        }
    }

    /**
     * The removed status stops the read loop before its next write, and the status is stored
     * before listeners are told. The file is deleted only when non-empty, because length() is also
     * 0 for a missing file.
     */
    @Override
    public final void cancel() {
        status = STATUS_REMOVED;
        DownloadDatabase.getInstance(context).updateStatus(downloadKey,
                STATUS_REMOVED);
        for (int i = 0; i < listeners.size(); i++) {
            final DownloadListener2 listener = (DownloadListener2) listeners
                    .get(i);
            listener.onDownloadCancel();
        }
        if (targetFile != null && targetFile.length() > 0) {
            try {
                AdxLogger.logAll("删除手动取消下载文件:" + targetFile.getAbsolutePath());
            } catch (Throwable e) {
            }
            targetFile.delete();
        }
        if (notificationListener != null) {
            notificationListener.cancel();
        }
        AdxLogger.info("DownloadMan", "requesting cancel");
    }

    @Override
    public final void onNotificationInstallClick() {
        // Listeners are told about an install click only when a notification handler exists.
        if(notificationListener != null){
            synchronized (this) {
                for (int i = 0; i < listeners.size(); i++) {
                    final DownloadListener2 listener = (DownloadListener2) listeners
                            .get(i);
                    listener.onNotificationInstallClick();
                }
            }
        }
    }

    @Override
    public final boolean setPauseState() {
        synchronized (this.pauseLock){
           if(status != STATUS_RUNNING){
               return false;
           }
           this.status = STATUS_PAUSED;
            AdxLogger.logAll("点击了暂停，取消下载");
        }
        return true;
    }
}
