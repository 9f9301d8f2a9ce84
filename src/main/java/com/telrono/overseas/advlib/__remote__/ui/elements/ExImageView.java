package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can also play a GIF (given as a Movie) and show its content in gray.
 */
public class ExImageView extends ImageView {
    public Movie movie;
    public long movieStart;
    public boolean playing;
    public boolean grayImage;
    public final Paint grayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ExImageView(Context context) {
        super(context);
    }

    public ExImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the GIF and starts it from its first frame once the view is drawn.
     */
    public void loadGif(Movie movie) {
        this.movie = movie;
        // Movie drawing needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        post(new DispatchRunnable(this, 1));
    }

    public void startPlay() {
        movieStart = 0;
        playing = movie != null;
        invalidate();
    }

    public void setGrayImage(boolean gray) {
        grayImage = gray;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = gray ? new ColorMatrixColorFilter(matrix) : null;
        setColorFilter(filter);
        grayPaint.setColorFilter(filter);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime(playing ? (int) ((now - movieStart) % duration) : 0);
        int mw = Math.max(movie.width(), 1);
        int mh = Math.max(movie.height(), 1);
        // Scaled to fit inside the view and centred.
        float scale = Math.min((float) getWidth() / mw, (float) getHeight() / mh);
        canvas.save();
        canvas.translate((getWidth() - mw * scale) / 2f, (getHeight() - mh * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0, grayImage ? grayPaint : null);
        canvas.restore();
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
