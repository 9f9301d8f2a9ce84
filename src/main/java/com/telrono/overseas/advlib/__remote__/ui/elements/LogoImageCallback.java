/*
 * Image load callback with two modes fixed by the constructor used. Mode 0 places a loaded logo
 * bitmap, scaled to the label's text height, as the left compound drawable of a TextView. Mode 1
 * keeps a preloaded ad bitmap on the converter's ads object through a soft reference, removes the
 * D_2 runnable in target from the main handler and signals completion. A failed load in mode 1
 * also removes that runnable and signals completion, so the listener hears back either way.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.lang.ref.SoftReference;

import callback.CompletionListener;
import cn.thinkingdata.analytics.D_2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ResourceCallback;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.adx.CpcAdConvertor;

public final class LogoImageCallback extends ResourceCallback {
    // 0: logo drawn next to a TextView, 1: ad image preload
    public final int mode;
    /**
     * Holds the TextView in mode 0 and the D_2 runnable in mode 1; payload is the label text or
     * the completion listener, and owner is the Context or the converter.
     */
    public final Object target;
    public final Object payload;
    public final Object owner;

    public LogoImageCallback(TextView textView, String str, Context context) {
        this.mode = 0;
        this.target = textView;
        this.payload = str;
        this.owner = context;
    }

    @Override
    public void onLoadFailed(Throwable e) {
        switch (this.mode) {
            case 0:
                super.onLoadFailed(e);
                return;
            default:
                super.onLoadFailed(e);
                ThreadHelper.getMainHandler().removeCallbacks((D_2) this.target);
                ((CompletionListener) this.payload).onComplete();
                return;
        }
    }

    @Override
    public final void onResourceReady(Object resource) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap2 = (Bitmap) resource;
                TextView textView = (TextView) this.target;
                // Height comes from the label's text bounds; if they are empty, as with an empty
                // string, the font's ascent-to-descent height is used instead. Example: a 40x20
                // bitmap with a 14 px text height scales to 28x14.
                try {
                    Paint paint = textView.getPaint();
                    Rect rect = new Rect();
                    String str = (String) this.payload;
                    paint.getTextBounds(str, 0, str.length(), rect);
                    int height = rect.height();
                    if (height <= 0) {
                        height = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
                    }
                    Drawable bitmapDrawable = new BitmapDrawable(textView.getResources(), LogoImageHelper.scaleBitmapToHeight(bitmap2, height));
                    bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                    textView.setCompoundDrawables(bitmapDrawable, null, null, null);
                    textView.setCompoundDrawablePadding(DisplayUtils.dpToPx((Context) this.owner, 2.0f));
                    textView.setTag("dorratixAdLogo");
                    return;
                } catch (Throwable th) {
                    return;
                }
            default:
                Bitmap bitmap3 = (Bitmap) resource;
                ((CpcAdConvertor) this.owner).adsObject.bitmapSoftReference = new SoftReference<>(bitmap3);
                ThreadHelper.getMainHandler().removeCallbacks((D_2) this.target);
                ((CompletionListener) this.payload).onComplete();
                return;
        }
    }

    public LogoImageCallback(CpcAdConvertor cpcAdConvertor, D_2 timeoutTask, CompletionListener listener) {
        this.mode = 1;
        this.owner = cpcAdConvertor;
        this.target = timeoutTask;
        this.payload = listener;
    }
}
