/*
 * Queries and maintains download state for an ad by looking up its DownloadEntity in
 * DownloadDatabase under the ad's download key and checking the file on disk. A finished record
 * counts as usable only after checkAndDeleteFile confirms the APK is installable. As a result, a
 * completion check can itself remove a bad file and its record. Package-added handling marks the
 * notification as installed and queues background deletion of the package file.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification.NotificationRegistry;

import downloaddb.DownloadDatabase;

import java.io.File;

public class DownloadStatusUtils {
    /**
     * The deletion runs on a background thread through ThreadHelper.post2, so the files may still
     * exist when this returns.
     */
    public static void deleteInstallPackage(AdsObject adsObject) {
        ThreadHelper.post2(new DeleteInstallPackageTask(adsObject));
    }

    /**
     * Looks up the record under the tag-specific download key, then judges completeness with
     * isEntityComplete. The result is false for a null ad or a missing record.
     */
    public static boolean isDownloadComplete(AdsObject adsObject, String _tag) {
        if (adsObject == null) return false;
        String downloadKey = adsObject.getDownloadKey(_tag);
        DownloadEntity de = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(downloadKey);
        return isEntityComplete(de);
    }

    /**
     * True when the ad's download is running in this process or has a stored record.
     */
    public static boolean hasDownloadTask(AdsObject adsObject) {
        if (adsObject == null) return false;
        String downloadKey = adsObject.getDownloadKey();
        return DownloadMan2.getDownloadMan(downloadKey) != null
                || DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(downloadKey) != null;
    }

    /**
     * The ad's app was installed: its notification shows "installed" and the APK is deleted.
     */
    public static void onPackageAdded(AdsObject adsObject) {
        if (adsObject == null) return;
        NotificationRegistry.notifyInstalled(adsObject.getPackageName());
        deleteInstallPackage(adsObject);
    }

    /**
     * True only when the stored record's status is STATUS_RUNNING. A download known only in memory
     * does not count.
     */
    public static boolean isStatus64222(AdsObject adsObject) {
        if (adsObject == null) return false;
        String downloadKey = adsObject.getDownloadKey();
        DownloadEntity de = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(downloadKey);
        return de != null && de.status == DownloadMan2.STATUS_RUNNING;
    }

    /**
     * adsObject must be non-null here. Partial means 0 < length < contentLength: with a
     * contentLength of 1000, a 400-byte file returns true, while a 0-byte or 1000-byte file
     * returns false.
     */
    public static boolean isPartiallyDownloaded(AdsObject adsObject) {
        DownloadEntity de = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(adsObject.getDownloadKey());
        if (de != null) {
            File apkFile = new File(de.storagePath, de.fileName);
            if (apkFile.exists() && apkFile.length() > 0 && apkFile.length() < de.contentLength) {
                return true;
            }
        }
        return false;
    }

    /**
     * Complete requires STATUS_FINISHED, an existing non-empty file, and a length equal to
     * contentLength. For a finished record the APK is validated first, and an invalid one is
     * deleted along with its record, which makes this return false.
     */
    public static boolean isEntityComplete(DownloadEntity de) {
        if (de != null) {
            File apkFile = new File(de.storagePath, de.fileName);
            if (DownloadMan2.STATUS_FINISHED == de.status) checkAndDeleteFile(apkFile, de.downloadKey);
            if (DownloadMan2.STATUS_FINISHED == de.status && apkFile.exists() && apkFile.length() > 0 && apkFile.length() == de.contentLength) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing ad and a missing record both report STATUS_PENDING.
     */
    public static int getDownloadStatus(AdsObject adsObject) {
        if (adsObject == null) {
            return DownloadMan2.STATUS_PENDING;
        }
        DownloadEntity de = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(adsObject.getDownloadKey());
        return de != null ? de.status : DownloadMan2.STATUS_PENDING;
    }

    /**
     * Uses the tag-specific download key, then applies the same finished-and-valid checks as
     * getCompletedFile.
     */
    public static File getDownloadedFile(AdsObject adsObject, String _tag) {
        if (adsObject == null) return null;
        String downloadKey = adsObject.getDownloadKey(_tag);
        DownloadEntity de = DownloadDatabase.getInstance(AppContextUtils.getAppContext()).getEntity(downloadKey);
        return getCompletedFile(de);
    }

    /**
     * Applies the same checks as isEntityComplete, but returns the file itself, or null when any
     * check fails.
     */
    public static File getCompletedFile(DownloadEntity de) {
        if (de != null) {
            File apkFile = new File(de.storagePath, de.fileName);
            if (DownloadMan2.STATUS_FINISHED == de.status) checkAndDeleteFile(apkFile, de.downloadKey);
            if (DownloadMan2.STATUS_FINISHED == de.status && apkFile.exists() && apkFile.length() > 0 && apkFile.length() == de.contentLength) {
                return apkFile;
            }
        }
        return null;
    }

    //if not a legal apk, delete the file and its download record
    public static void checkAndDeleteFile(File apkFile, String downloadKey) {
        // Only an existing file is deleted. The database record is removed only together with that
        // file, so a record whose file is already gone is kept.
        if (!APKUtils.isInstallableApk(AppContextUtils.getAppContext(), apkFile.getAbsolutePath())) {
            if (apkFile.exists()) {
                try {
                    AdxLogger.logAll("检查安装文件删除错误文件:" + apkFile.getAbsolutePath());
                } catch (Throwable e) {

                }
                apkFile.delete();
                DownloadDatabase.getInstance(AppContextUtils.getAppContext()).deleteEntity(downloadKey);
            }
        }
    }


}
