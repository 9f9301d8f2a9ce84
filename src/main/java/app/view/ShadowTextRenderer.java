/*
 * Draws a block of text onto a Canvas with an optional background box and one of several outline
 * or shadow effects, or else draws a prepared bitmap into a destination rectangle. The constructor
 * reads two styled attribute values into the spacing fields and derives a density-scaled stroke
 * width that also serves as shadow radius and offset. Callers fill in the public fields, including
 * both StaticLayouts, before calling draw. Each text draw changes textPaint's color, style and
 * shadow, and clears the shadow at the end.
 */
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import java.util.Objects;

public final class ShadowTextRenderer
{
    public final Paint backgroundPaint;
    public final Paint bitmapPaint;
    public Bitmap bitmap;
    public Layout.Alignment alignment;
    public CharSequence text;
    public Rect destRect;
    public final TextPaint textPaint;
    public int width;
    public int height;
    public int layoutWidth;
    public int layoutHeight;
    public int maxWidth;
    public int maxHeight;
    public int textColor;
    public int backgroundColor;
    /**
     * Widens the background box by this many pixels on both left and right, never top or bottom.
     */
    public int backgroundPadding;
    public float spacing;
    public final float lineSpacingMultiplier;
    public final float lineSpacingExtra;
    /**
     * Picks the effect in draw: 1 stroked outline, 2 drop shadow, 3 and 4 two opposite shadows
     * with their colors swapped; other values draw plain text only.
     */
    public int effectStyle;
    public int highlightColor;
    public final float strokeWidth;
    public final float shadowRadius;
    public int outlineColor;
    public final float shadowOffset;
    public float offsetDx;
    public float offsetDy;
    public float offsetDz;
    public int gravity;
    public float rotation;
    public float scale;
    public float alpha;
    public StaticLayout textLayout;
    public StaticLayout outlineLayout;
    /**
     * Canvas translation applied before the background and text are drawn, undone by
     * restoreToCount.
     */
    public int offsetX;
    public int offsetY;
    
    public ShadowTextRenderer(final Context context) {
        final TypedArray a = context.obtainStyledAttributes(null, new int[] { 16843287, 16843288 }, 0, 0);
        this.lineSpacingExtra = (float)a.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplier = a.getFloat(1, 1.0f);
        a.recycle();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales 2 by densityDpi/160; at densityDpi 480 this gives round(6.0) = 6, at 240 it gives
        // 3.
        this.strokeWidth = Math.round(2.0f * dm.densityDpi / 160.0f);
        this.shadowRadius = this.strokeWidth;
        this.shadowOffset = this.shadowRadius;
        (this.textPaint = new TextPaint()).setAntiAlias(true);
        this.textPaint.setSubpixelText(true);
        (this.backgroundPaint = new Paint()).setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        (this.bitmapPaint = new Paint()).setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
    }
    
    public final void draw(final Canvas canvas, final boolean textIsVisible) {
        if (textIsVisible) {
            final StaticLayout textLayout = this.textLayout;
            final StaticLayout outlineLayout = this.outlineLayout;
            // Text mode needs both layouts; if either is null nothing is drawn and the canvas is
            // never saved.
            if (textLayout == null || outlineLayout == null) {
                return;
            }
            final int count = canvas.save();
            canvas.translate((float)this.offsetX, (float)this.offsetY);
            // A fully transparent background color skips the box entirely.
            if (Color.alpha(this.backgroundColor) > 0) {
                final int backgroundColor = this.backgroundColor;
                final Paint backgroundPaint = this.backgroundPaint;
                backgroundPaint.setColor(backgroundColor);
                canvas.drawRect((float)(-this.backgroundPadding), 0.0f, (float)(textLayout.getWidth() + this.backgroundPadding), (float)textLayout.getHeight(), this.backgroundPaint);
            }
            switch (this.effectStyle) {
                case 1: {
                    final TextPaint textPaint = this.textPaint;
                    textPaint.setStrokeJoin(Paint.Join.ROUND);
                    textPaint.setStrokeWidth(this.strokeWidth);
                    textPaint.setColor(this.outlineColor);
                    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // The stroked outline pass comes first so the filled text drawn afterwards
                    // sits on top of it.
                    outlineLayout.draw(canvas);
                    break;
                }
                case 2: {
                    this.textPaint.setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, this.outlineColor);
                    break;
                }
                case 3:
                case 4: {
                    final boolean darken = this.effectStyle == 3;
                    final int shadowColor1 = darken ? -1 : this.outlineColor;
                    final int shadowColor2 = darken ? this.outlineColor : -1;
                    // With shadowRadius 6 the first pass's shadow falls 3 pixels up-left and the
                    // second pass's 3 pixels down-right.
                    final float shadowDelta = this.shadowRadius / 2.0f;
                    this.textPaint.setColor(this.textColor);
                    this.textPaint.setStyle(Paint.Style.FILL);
                    this.textPaint.setShadowLayer(this.shadowRadius, -shadowDelta, -shadowDelta, shadowColor1);
                    outlineLayout.draw(canvas);
                    this.textPaint.setShadowLayer(this.shadowRadius, shadowDelta, shadowDelta, shadowColor2);
                    break;
                }
            }
            // Color and style are reset after every effect so the main text is a plain fill in
            // textColor, while a shadow set by style 2, 3 or 4 still applies to this pass.
            this.textPaint.setColor(this.textColor);
            this.textPaint.setStyle(Paint.Style.FILL);
            textLayout.draw(canvas);
            // Clearing the shadow stops it carrying over into the next draw or any other use of
            // textPaint.
            this.textPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.restoreToCount(count);
        }
        else {
            // Bitmap mode needs destRect and bitmap; requireNonNull throws NullPointerException if
            // either is null. A null source rect draws the whole bitmap scaled into destRect.
            Objects.requireNonNull(this.destRect);
            Objects.requireNonNull(this.bitmap);
            canvas.drawBitmap(this.bitmap, (Rect)null, this.destRect, this.bitmapPaint);
        }
    }
}
