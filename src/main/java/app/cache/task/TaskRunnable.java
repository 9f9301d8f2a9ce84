/*
 * Runs one of two deferred jobs chosen by type: 4 opens an image cache's disk store, any other
 * value applies a typeface to a text view. Payload, context and resultCode change meaning per
 * type.
 */
package app.cache.task;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.DiskLruCache;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageCache;

import java.io.File;
import java.io.IOException;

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
    * Sets type to 4 and stores the cache in context and the Android context in payload, the
    * reverse of the parameter order.
    */
   public TaskRunnable(ImageCache cache, Context appContext, int resultCode) {
      this.type = 4;
      this.context = cache;
      this.payload = appContext;
      this.resultCode = resultCode;
   }

   @Override
   public final void run() {
      switch (type) {
         case 4: {
            // Open the on-disk image cache (100 MB) if it is not open yet
            ImageCache cache = (ImageCache) this.context;
            try {
               if (cache.diskCache == null) {
                  // The main process uses imageCacheDir and other processes use processCacheDir.
                  File directory = ImageCache.getDiskCacheDir((Context) this.payload, ICliFactory.isMainProcess ? cache.imageCacheDir : cache.processCacheDir);
                  if (directory != null && directory.exists() && directory.isDirectory()) {
                     // 104857600 is 100 × 1024 × 1024 bytes. Quality is set only after the open
                     // succeeds.
                     cache.diskCache = DiskLruCache.open(directory, 1, 1, 104857600L);
                     ImageCache.COMPRESS_QUALITY = this.resultCode;
                  } else {
                     // A missing or non-directory path leaves the store null, so a later run tries
                     // again.
                     cache.diskCache = null;
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
            return;
         }
         // Payload must be a TextView and context a Typeface, or the casts throw
         // ClassCastException; resultCode is the style.
         default:
            ((TextView) this.payload).setTypeface((Typeface) this.context, this.resultCode);
            return;
      }
   }
}
