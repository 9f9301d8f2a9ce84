package app.cache.task;

import store.BlobTransformer;
import store.CacheItem;
import store.CacheStore;

import database.DatabaseHelper;

import metrics.EventReporter;

import service.ServiceCallback;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.oqme;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.oqmf;
import com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache.oqmb;
import com.telrono.overseas.advlib.__remote__.ui.elements.D_2;
import com.telrono.overseas.advlib.__remote__.ui.elements.oqmr;
import com.telrono.overseas.advlib.__remote__.utils.oqmi;
import com.telrono.overseas.advlib.__remote__.utils.oqmn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs one of several jobs picked by type; each job reads payload, context and resultCode in its
 * own way.
 */
public final class TaskRunnable implements Runnable {
   public final int type;
   public final Object payload;
   public final Object context;
   public int resultCode;

   public TaskRunnable(Object payload, Object context, int resultCode, int type) {
      this.type = type;
      this.payload = payload;
      this.context = context;
      this.resultCode = resultCode;
   }

   /**
    * For type 4 the fields hold the cache in context and the app context in payload.
    */
   public TaskRunnable(oqmf cache, Context appContext, int resultCode) {
      this.type = 4;
      this.context = cache;
      this.payload = appContext;
      this.resultCode = resultCode;
   }

   public TaskRunnable(D_2 holder, String url) {
      this.type = 5;
      this.context = holder;
      this.payload = url;
      this.resultCode = 0;
   }

   /**
    * The page offset is kept in resultCode.
    */
   public TaskRunnable(CacheQueue queue, DatabaseHelper helper, int offset) {
      this.type = 0;
      this.context = queue;
      this.payload = helper;
      this.resultCode = offset;
      SystemClock.elapsedRealtime();
   }

   public TaskRunnable(Object context, int resultCode, Parcelable payload, int type) {
      this.type = type;
      this.context = context;
      this.resultCode = resultCode;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch (type) {
         case 0: {
            // Load one page of cached records, starting at the offset, and hand them to the queue
            SystemClock.elapsedRealtime();
            CacheQueue queue = (CacheQueue) this.context;
            CacheStore store = queue.store;
            SQLiteOpenHelper helper = (DatabaseHelper) this.payload;
            int offset = this.resultCode;
            ArrayList<CacheItem> items = new ArrayList<>();
            Cursor cursor = null;
            boolean hasMore = true;
            try {
               SQLiteDatabase database = helper.getReadableDatabase();
               int pageSize = queue.getPageSize();
               cursor = database.query(queue.store.getTableName(), null, null, null, null, null,
                     "priority DESC, create_time DESC", offset + "," + pageSize);
               if (cursor != null) {
                  if (!cursor.moveToFirst()) {
                     // An empty page returns here, but the finally block still closes the cursor.
                     return;
                  }
                  // A full page counts as more to come, so with pageSize 20 and exactly 20 rows
                  // left, hasMore is true and the next query simply returns nothing.
                  hasMore = cursor.getCount() >= pageSize;
                  int dataColumn = cursor.getColumnIndexOrThrow("data");
                  int idColumn = cursor.getColumnIndexOrThrow("data_id");
                  int priorityColumn = cursor.getColumnIndexOrThrow("priority");
                  int retryColumn = cursor.getColumnIndexOrThrow("upload_retry_count");
                  do {
                     String dataId = cursor.getString(idColumn);
                     // Skip records that are already being handled
                     synchronized (queue.pendingIds) {
                        if (queue.pendingIds.contains(dataId)) {
                           // Continue goes to the loop condition, so the cursor still advances
                           // past a record another page has already claimed.
                           continue;
                        }
                        // The id is claimed before the item is built so two pages running at once
                        // cannot both take the same record.
                        queue.pendingIds.add(dataId);
                     }
                     byte[] data = cursor.getBlob(dataColumn);
                     BlobTransformer transformer = queue.config.transformerFactory.getTransformer();
                     if (transformer != null) {
                        data = transformer.transform(data);
                        EventReporter reporter = queue.reporter;
                        if (reporter != null) {
                           // Reports 7 when the transform yields data and 8 when it yields null; a
                           // null result is still passed to createItem.
                           reporter.report(data != null ? 7 : 8, 1);
                        }
                     }
                     CacheItem item = queue.store.createItem(dataId, data,
                           cursor.getInt(priorityColumn), cursor.getInt(retryColumn));
                     // Releasing the claim lets a later page retry this record.
                     if (item == null) {
                        synchronized (queue.pendingIds) {
                           queue.pendingIds.remove(dataId);
                        }
                     } else {
                        items.add(item);
                     }
                  } while (cursor.moveToNext());
               }
            } catch (Throwable e) {
               EventReporter reporter = queue.reporter;
               if (reporter != null) {
                  reporter.report(10005, 1);
               }
            } finally {
               if (cursor != null) {
                  try {
                     cursor.close();
                  } catch (Exception ignored) {
                  }
               }
            }
            // Items built before an exception are still handed on, and a page with no usable items
            // dispatches nothing.
            if (!items.isEmpty()) {
               queue.dispatch(items, hasMore, null);
            }
            return;
         }
         case 1: {
            ServiceCallback callback = (ServiceCallback) this.payload;
            Intent intent = (Intent) this.context;
            callback.handleIntent(this.resultCode, intent);
            return;
         }
         case 2:
            ((SystemForegroundService) this.context).f0.notify(this.resultCode, (Notification) this.payload);
            return;
         case 3:
            ((androidx.browser.customtabs.g_2) this.context).Y.onNavigationEvent(this.resultCode, (Bundle) this.payload);
            return;
         case 4: {
            // Open the on-disk image cache (100 MB) if it is not open yet
            oqmf cache = (oqmf) this.context;
            try {
               // Only the first successful run opens the cache; after an IOException it stays
               // unset, so a later run tries again.
               if (cache.c == null) {
                  File directory = oqmf.oqma((Context) this.payload, ICliFactory.isMainProcess ? cache.a : cache.b);
                  if (directory != null && directory.exists() && directory.isDirectory()) {
                     // 104857600 is 100 × 1024 × 1024 bytes.
                     cache.c = oqme.oqm(directory, 1, 1, 104857600L);
                     oqmf.e = this.resultCode;
                  } else {
                     cache.c = null;
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
            return;
         }
         case 5: {
            // Poll until the video is cached (or the attempts run out), then seek to the current position
            String url = (String) this.payload;
            oqmr player = ((D_2) this.context).X;
            try {
               int unused = oqmr.K0;
               // If the player check fails, polling stops without seeking.
               if (player.c() && player.oqmt != null) {
                  // resultCode counts attempts from 0; after counts 1 to 5 it reposts, so at most
                  // six checks about 2.5 s apart in total.
                  this.resultCode++;
                  boolean cached;
                  if (url != null) {
                     try {
                        cached = oqmb.oqma().oqmd(url);
                     } catch (Throwable e) {
                        cached = false;
                     }
                  } else {
                     cached = false;
                  }
                  if (!cached && this.resultCode < 6) {
                     // Posting this same object keeps the attempt count between checks.
                     oqmi.oqmb().postDelayed(this, 500L);
                  } else {
                     // Reached once cached or out of attempts; the seek happens either way.
                     int currentPosition = player.oqmt.getCurrentPosition();
                     oqmn.oqm("VCacheProxy", "[Player] pos: " + currentPosition, new Object[0]);
                     if (Build.VERSION.SDK_INT >= 26) {
                        com.applovin.shadow.okio.a_2.D(player.oqmt, currentPosition);
                     } else {
                        player.oqmt.seekTo(currentPosition);
                     }
                  }
               }
            } catch (Throwable ignored) {
            }
            return;
         }
         default:
            ((TextView) this.payload).setTypeface((Typeface) this.context, this.resultCode);
            return;
      }
   }
}
