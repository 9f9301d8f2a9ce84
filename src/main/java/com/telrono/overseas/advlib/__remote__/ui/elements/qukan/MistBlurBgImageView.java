package com.telrono.overseas.advlib.__remote__.ui.elements.qukan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view that fills the room its fitted image leaves with a misty copy of the same image:
 * the picture shrunk to a sixteenth and stretched back over the whole view, cropped to fill it.
 */
public class MistBlurBgImageView extends ImageView {
    public final Paint mistPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Bitmap source;
    public Bitmap mist;

    public MistBlurBgImageView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (bitmap != source) {
                    source = bitmap;
                    mist = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
                }
                canvas.drawBitmap(mist, cropRect(mist.getWidth(), mist.getHeight()), new Rect(0, 0, getWidth(), getHeight()), mistPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The part of the mist bitmap with the view's aspect ratio, centred.
     */
    public Rect cropRect(int w, int h) {
        float viewRatio = getWidth() / (float) getHeight();
        if (w / (float) h > viewRatio) {
            int cw = Math.max(1, Math.round(h * viewRatio));
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        int ch = Math.max(1, Math.round(w / viewRatio));
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }
}
