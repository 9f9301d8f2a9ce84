package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.MainThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a download button: a rounded background, the progress fill, a border and the text of the
 * current state. The look comes from the trigger's Style; paints are set up from it when it is
 * given. Subclasses change single steps (initPaints, prepareDraw, drawBackground, drawBorder,
 * drawIndicatorText).
 */
public class ProgressIndicatorView extends View implements IProgressIndicator {
    protected DownloadTrigger.Style triggerProperty = new DownloadTrigger.Style();
    protected Map<ProgressIndicatorState, String> indicatorStateText = new HashMap<>();
    protected ProgressIndicatorState state = ProgressIndicatorState.Pending;
    protected float progress;
    protected AdsObject adsObject;
    /** Text, and in subclasses the fill drawn through the xfermode. */
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The progress fill. */
    protected final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The button background under the progress. */
    protected final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Keeps the part of a fill drawn over text out of the text, so the text shows through. */
    protected final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public ProgressIndicatorView(Context context) {
        this(context, null);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
        fillPaint.setColor(triggerProperty.getTextColor());
        fillPaint.setTextSize(triggerProperty.getTextSize());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(triggerProperty.getStrokeWidth());
        strokePaint.setColor(triggerProperty.getBgColor());
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(triggerProperty.getProgressColor());
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(triggerProperty.getBgColor());
    }

    /**
     * Runs before each draw; takes the current text size and colour from the style.
     */
    public void prepareDraw() {
        fillPaint.setTextSize(triggerProperty.getTextSize());
        fillPaint.setColor(triggerProperty.getTextColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        prepareDraw();
        int w = getWidth();
        int h = getHeight();
        drawBackground(canvas, w, h);
        drawBorder(canvas, w, h);
        drawIndicatorText(canvas);
    }

    public void drawBackground(Canvas canvas, int w, int h) {
        int inset = triggerProperty.getStrokeWidth();
        canvas.drawRoundRect(new RectF(inset, inset, w - inset, h - inset),
                triggerProperty.getRadius(), triggerProperty.getRadius(), maskPaint);
    }

    public void drawBorder(Canvas canvas, int w, int h) {
        float half = triggerProperty.getStrokeWidth() / 2f;
        canvas.drawRoundRect(new RectF(half, half, w - half, h - half),
                triggerProperty.getRadius(), triggerProperty.getRadius(), strokePaint);
    }

    /**
     * Fills the done share of the width (progress 40 fills 40%), then centres the state text.
     */
    public void drawIndicatorText(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (progress > 0) {
            canvas.drawRect(0, 0, progress / 100f * w, h, backgroundPaint);
        }
        CharSequence text = indicatorStateText.get(state);
        if (text == null) {
            text = "";
        }
        Rect bounds = new Rect();
        fillPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
        canvas.drawText(text, 0, text.length(), (getWidth() - bounds.right) / 2f,
                (getHeight() - bounds.height()) / 2f + bounds.height() - 3, fillPaint);
    }

    public void setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    /**
     * A null map keeps the current texts.
     */
    public void setIndicatorStateStringMap(Map map) {
        if (map != null) {
            indicatorStateText = new HashMap<ProgressIndicatorState, String>(map);
        }
        postInvalidate();
    }

    /**
     * A null style keeps the current one. The paints are set up again from the new style.
     */
    public void setTriggerProperty(DownloadTrigger.Style triggerProperty) {
        if (triggerProperty != null) {
            this.triggerProperty = triggerProperty;
        }
        initPaints();
        postInvalidate();
    }

    /**
     * Where a paused download's bar stands; views that keep it apart from the running progress
     * override this.
     */
    public void setPauseProgressValue(float progress) {
    }

    /**
     * Gives the state a new text and shows that state.
     */
    public void setTextAndState(String text, ProgressIndicatorState state, boolean redraw) {
        indicatorStateText.put(state, text);
        this.state = state;
        if (redraw) {
            postInvalidate();
        }
    }

    public void setmState(ProgressIndicatorState state) {
        this.state = state;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public void setProgressAndState(ProgressIndicatorState state, float progress) {
        this.state = state;
        setProgress(progress);
    }

    @Override
    public void asyncSetProgress(float progress) {
        MainThreadUtils.runOnMainThread(new ProgressRunnable(this, progress));
    }

    @Override
    public void asyncSetProgressAndState(ProgressIndicatorState state, float progress) {
        MainThreadUtils.runOnMainThread(new ProgressAndStateTask(this, state, progress));
    }
}
