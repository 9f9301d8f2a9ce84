package downloaddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The download records (table_download, one row per download key), so a download can resume or be
 * found again after the process restarts.
 */
public final class DownloadDatabase {

    public static final String TABLE = "table_download";
    public static final String ID_COLUMN = "download_key";

    public static volatile DownloadDatabase instance;

    public final DbHelper dbHelper;

    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, "qm_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + ID_COLUMN + " TEXT PRIMARY KEY, download_url TEXT,"
                    + " content_length INTEGER, last_time INTEGER, storage_path TEXT, file_name TEXT, status INTEGER,"
                    + " custom_map TEXT, app_name TEXT, logo_url TEXT, md5 TEXT, package_name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public SQLiteDatabase openDatabase() {
            return getWritableDatabase();
        }
    }

    private DownloadDatabase(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    public static DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase(context);
                }
            }
        }
        return instance;
    }

    public static ContentValues toContentValues(DownloadEntity entity) {
        ContentValues values = new ContentValues();
        values.put(ID_COLUMN, entity.downloadKey);
        values.put("download_url", entity.downloadUrl);
        values.put("content_length", entity.contentLength);
        values.put("last_time", entity.lastTimeMillis);
        values.put("storage_path", entity.storagePath);
        values.put("file_name", entity.fileName);
        values.put("status", entity.status);
        values.put("custom_map", entity.customMap == null ? null : new JSONObject(entity.customMap).toString());
        values.put("app_name", entity.appName);
        values.put("logo_url", entity.logoUrl);
        values.put("md5", entity.md5);
        values.put("package_name", entity.packageName);
        return values;
    }

    public DownloadEntity getEntity(String downloadKey) {
        if (downloadKey == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.openDatabase().query(TABLE, null, ID_COLUMN + " = ?", new String[]{downloadKey}, null, null, null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadEntity entity = new DownloadEntity();
            entity.downloadKey = cursor.getString(cursor.getColumnIndexOrThrow(ID_COLUMN));
            entity.downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
            entity.contentLength = cursor.getLong(cursor.getColumnIndexOrThrow("content_length"));
            entity.lastTimeMillis = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"));
            entity.storagePath = cursor.getString(cursor.getColumnIndexOrThrow("storage_path"));
            entity.fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
            entity.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            entity.appName = cursor.getString(cursor.getColumnIndexOrThrow("app_name"));
            entity.logoUrl = cursor.getString(cursor.getColumnIndexOrThrow("logo_url"));
            entity.md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
            entity.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
            String map = cursor.getString(cursor.getColumnIndexOrThrow("custom_map"));
            if (map != null) {
                JSONObject json = new JSONObject(map);
                Map<String, String> customMap = new HashMap<>();
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    customMap.put(key, json.optString(key));
                }
                entity.customMap = customMap;
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public DownloadEntity findByKey(String downloadKey) {
        return getEntity(downloadKey);
    }

    /**
     * The record of the latest download of a package, or null when there is none.
     */
    public DownloadEntity findByPackageName(String packageName) {
        if (packageName == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.openDatabase().query(TABLE, new String[]{ID_COLUMN}, "package_name = ?", new String[]{packageName}, null, null, "last_time DESC", "1");
            return cursor.moveToFirst() ? getEntity(cursor.getString(0)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public DownloadEntity queryEntity(String downloadKey) {
        return getEntity(downloadKey);
    }

    public DownloadEntity queryDownload(String downloadKey) {
        return getEntity(downloadKey);
    }

    private void update(String downloadKey, ContentValues values) {
        try {
            dbHelper.openDatabase().update(TABLE, values, ID_COLUMN + " = ?", new String[]{downloadKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStatus(String downloadKey, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update(downloadKey, values);
    }

    public void updateTotalBytes(String downloadKey, long totalBytes) {
        ContentValues values = new ContentValues();
        values.put("content_length", totalBytes);
        update(downloadKey, values);
    }

    public void updatePackageName(String downloadKey, String packageName) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        update(downloadKey, values);
    }

    /**
     * The server sent a page, not a file: the record is marked failed.
     */
    public void markInvalid(String downloadKey) {
        updateStatus(downloadKey, DownloadMan2.STATUS_ERROR);
    }

    public void deleteEntity(String downloadKey) {
        try {
            dbHelper.openDatabase().delete(TABLE, ID_COLUMN + " = ?", new String[]{downloadKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
