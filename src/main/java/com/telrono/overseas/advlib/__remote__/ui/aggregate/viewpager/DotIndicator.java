/*
 * Draws a row of gray dots and slides a highlight child along them as a pager scrolls. onMeasure
 * sizes the view from itemCount, radius and dotPadding. setScrollPosition stores the page and
 * fraction and requests layout, so onLayout moves highlightView. The setters for padding and
 * radius keep itemStep equal to 2*radius + dotPadding; the defaults give 2*10+10=30.
 */
package com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import widget.HighlightDotView;

public class DotIndicator extends LinearLayout {
    public final Context context;
    public final Paint dotPaint;
    public final HighlightDotView highlightView;
    public float positionOffset;
    public int selectedPosition = 0;
    public int itemCount = 5;
    public int dotPadding = 10;
    public int radius = 10;
    /**
     * The distance between dot centres. It must stay 2*radius + dotPadding, or the highlight
     * drifts off the dots.
     */
    public int itemStep = 30;


    public DotIndicator(Context context) {
        this(context, null);
    }

    /**
     * View.draw calls onDraw before it draws children, so highlightView is painted over these
     * dots.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < itemCount; i++) {
            // The centre x is radius + dotPadding + i*(2*radius + dotPadding). With the defaults
            // this gives 20, 50, 80 and so on, and every dot's centre y is 20.
            canvas.drawCircle(radius + dotPadding + (i * radius * 2) + i * dotPadding, radius + dotPadding, radius, dotPaint);
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // The highlight spans dotPadding + (p+f)*itemStep to (p+1+f)*itemStep, always 2*radius
        // wide. With p=1 and f=0.5 that is 55 to 75, halfway between dot 1 (40 to 60) and dot 2
        // (70 to 90).
        highlightView.layout((int) (dotPadding + (selectedPosition + positionOffset) * itemStep), dotPadding,
                (int) (((selectedPosition + 1) + positionOffset) * itemStep),
                dotPadding+(radius * 2));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are replaced. With the defaults the width is 10 + 30*5 = 160
        // and the height is 10 + 20 + 10 = 40.
        setMeasuredDimension( dotPadding  + ((radius * 2) + dotPadding) * itemCount
                , (dotPadding + radius * 2) + dotPadding);
    }

    public void setScrollPosition(int itemPosition, float itemOffset) {
        selectedPosition = itemPosition;
        positionOffset = itemOffset;
        requestLayout();
    }


    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
    }

    /**
     * Overloads the four-argument View.setPadding rather than replacing it. This padding is the
     * gap between dots, not view padding.
     */
    public void setPadding(int padding) {
        this.dotPadding = padding;
        itemStep = radius * 2 + dotPadding;
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        itemStep = radius * 2 + dotPadding;
        requestLayout();
    }

    public DotIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DotIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the dots would never be painted.
        setWillNotDraw(false);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.GRAY);
        highlightView = new HighlightDotView(this, context);
        addView(highlightView);
    }


}
