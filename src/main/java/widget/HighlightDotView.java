package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.aggregate.viewpager.DotIndicator;

/**
 * The dot of the current page, drawn over the grey dots of a DotIndicator with the indicator's
 * radius; the indicator lays it out at the scroll position.
 */
public final class HighlightDotView extends View {

    public final DotIndicator indicator;
    public final Paint paint = new Paint();

    public HighlightDotView(DotIndicator indicator, Context context) {
        super(context);
        this.indicator = indicator;
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, indicator.radius, paint);
    }
}
