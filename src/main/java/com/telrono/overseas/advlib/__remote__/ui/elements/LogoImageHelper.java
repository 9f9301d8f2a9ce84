/*
 * Loads a remote logo as a bitmap and hands it to LogoImageCallback, which sizes it to a
 * TextView's text.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageRequest;

public class LogoImageHelper {
    public static void loadLogo(TextView textView, Context context, String str, String str2) {
        try {
            // Any previous logo and its padding are cleared first, so a slow or failed load leaves
            // no stale image; errors while starting the load are swallowed.
            textView.setCompoundDrawables(null, null, null, null);
            textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 0.0f));
            ImageRequest.ImageRequestBuilder builder = ImageLoaderApi.builder();
            builder.url(str2);
            builder.asBitmap(new LogoImageCallback(textView, str, context));
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    public static Bitmap scaleBitmapToHeight(Bitmap bitmap, int i) {
        // Keeps the aspect ratio: the new width is the original width times target height over
        // original height, rounded.
        return Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * (((float) i) / ((float) bitmap.getHeight()))), i, true);
    }
}
