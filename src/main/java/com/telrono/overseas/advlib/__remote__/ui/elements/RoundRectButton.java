/*
 * Draws a text view over a rounded-rectangle background, with an optional pressed fill and a
 * progress mode that paints a track and clips the main shape to the progress fraction. The
 * setters, setSelected and setEnabled change strokePaint's style, color and shader, and onDraw
 * draws the main shape with whatever that paint holds at the time, so the latest call wins. An
 * attached ad object can restyle certain label texts while drawing. Builder configures an instance
 * through the same setters.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ColorUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

public class RoundRectButton extends ExTextView {

    /**
     * Fraction of the width shown in progress mode; onDraw clips the main shape at (measured width
     * - 2) * progress, so it belongs between 0 and 1.
     */
    protected float progress;
    /**
     * Corner radius as a fraction of the height: with height 40, strokeWidth 0.6 and the default
     * 0.2, onDraw uses an x radius of (40 - 0.6) * 0.2 = 7.88 and a y radius of (40 - 1.2) * 0.2 =
     * 7.76.
     */
    public float radius;
    /**
     * Used both as the paint's stroke width and as the inset of rectBounds from each edge.
     */
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int textColor;
    /**
     * Zero means unset, and getBoardColor then returns a fixed fallback color.
     */
    public int boardColor;
    /**
     * -1 marks a gradient color as unset; onDraw draws a gradient only when neither color is -1.
     */
    public int gradientStartColor;
    public int gradientEndColor;
    /**
     * May be null; onDraw reads the tag style from its stash and checks its logo URL.
     */
    public AdsObject adsObject;
    /**
     * -1 means no pressed fill, and onDraw then never takes the pressed path.
     */
    public int pressedColor;
    public int disableColor;
    public int disableTextColor;
    /**
     * Despite its name, this paint draws the main background shape; setFillColor, setSelected,
     * setPaintStyle and the tag styling switch it between STROKE and FILL.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    public RectF rectBounds;
    public LinearGradient gradient;
    public Paint progressPaint;
    public final int strokeInset = 2;
    /**
     * 1 selects progress mode, which draws a track and clips the main shape; any other value draws
     * the plain button.
     */
    public int progressType = 0;
    public static final String tagStyleKey = "ad_tag_style";

    /**
     * In progress mode, 0 draws the track as an outline in the board color, and any other value
     * draws it as a fill in a fixed color.
     */
    public int progressContentType;

    public void setSelectedListener(SelectionListener selectedListener) {
    }

    public void setDisableColor(int disableColor) {
        this.disableColor = disableColor;
    }

    public void setDisableTextColor(int disableTextColor) {
        this.disableTextColor = disableTextColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public void setBoardColor(int boardColor) {
        this.boardColor = boardColor;
    }

    public void setProgressContentType(int progressContentType) {
        this.progressContentType = progressContentType;
    }

    public void setADObject(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    private void setDefaultTextColor(int textColor) {
        this.textColor = textColor;
    }

    public RoundRectButton(Context context) {
        super(context);
        this.progress = 0.0F;
        this.radius = 0.2F;
        this.strokeWidth = 0.6F;
        this.strokeColor = -65536;
        this.fillColor = -16711936;
        this.textColor = -16777216;
        this.gradientStartColor = -1;
        this.gradientEndColor = -1;
        this.progressContentType = 0;
        this.pressedColor = -1;
        this.disableColor = 0;
        this.disableTextColor = 0;
        this.progressType = 0;
        // init copies strokeWidth and strokeColor into strokePaint, so it must run after these
        // defaults; each constructor repeats the same sequence.
        this.init(context);
    }

    public RoundRectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.progress = 0.0F;
        this.radius = 0.2F;
        this.strokeWidth = 0.6F;
        this.strokeColor = -65536;
        this.fillColor = -16711936;
        this.textColor = -16777216;
        this.gradientStartColor = -1;
        this.gradientEndColor = -1;
        this.progressContentType = 0;
        this.pressedColor = -1;
        this.disableColor = 0;
        this.disableTextColor = 0;
        this.progressType = 0;
        this.init(context);
    }

    public RoundRectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.progress = 0.0F;
        this.radius = 0.2F;
        this.strokeWidth = 0.6F;
        this.strokeColor = -65536;
        this.fillColor = -16711936;
        this.textColor = -16777216;
        this.gradientStartColor = -1;
        this.gradientEndColor = -1;
        this.progressContentType = 0;
        this.pressedColor = -1;
        this.disableColor = 0;
        this.disableTextColor = 0;
        this.progressType = 0;
        this.init(context);
    }

    /**
     * Sets only the remembered textColor that setEnabled(true) and setSelected(false) restore,
     * without changing the text shown now.
     */
    public static void applyTextColor(RoundRectButton button, int color) {
        button.setDefaultTextColor(color);
    }

    /**
     * strokePaint starts as an anti-aliased outline, the text size is 10 scaled pixels, and the
     * padding is 2dp at the sides and 1dp at the top and bottom.
     */
    public final void init(Context context) {
        this.fillPaint = new Paint();
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setColor(this.strokeColor);
        this.setTextSize(10.0F);
        int padding = DisplayUtils.dp2px(context, 2.0F);
        int padding1 = DisplayUtils.dp2px(context, 1.0F);
        this.setPadding(padding, padding1, padding, padding1);

    }

    public int getBoardColor() {
        return boardColor == 0 ? Color.parseColor("#FFDB00") : boardColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cache makes the next onDraw rebuild rectBounds from the new size.
        this.rectBounds = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Taken only when pressed, with a pressed color set and not in progress mode: it fills
        // with pressedColor, draws the text and returns, skipping the main shape, the gradient and
        // the label styling.
        if (this.isPressed() && this.pressedColor != -1 && progressType == 0) {
            this.fillPaint.reset();
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setDither(true);
            this.fillPaint.setStrokeWidth(strokeInset);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(this.pressedColor);
            int height = this.getHeight();
            int width = this.getWidth();
            // rectBounds is built on the first draw after a size change and reused by later draws,
            // in every branch. Its size comes from that draw, with a 1dp extra top inset.
            if (rectBounds == null) {
                rectBounds = new RectF(strokeWidth, strokeWidth + DisplayUtils.dp2px(getContext(), 1.0f), (float) width - strokeWidth, (float) height - strokeWidth);
            }
            canvas.drawRoundRect(rectBounds, ((float) height - this.strokeWidth) * this.radius, ((float) height - this.strokeWidth * 2.0F) * this.radius, this.fillPaint);
            super.onDraw(canvas);
            return;
        } else {
            // Progress mode paints the track first, then falls through to the clipped main shape
            // below.
            if (progressType == 1) {
                if (progressContentType == 0) {
                    this.fillPaint.reset();
                    this.fillPaint.setAntiAlias(true);
                    this.fillPaint.setDither(true);
                    this.fillPaint.setStrokeWidth(strokeInset);
                    this.fillPaint.setStyle(Paint.Style.STROKE);
                    this.fillPaint.setColor(getBoardColor());
                    int height = this.getHeight();
                    int width = this.getWidth();
                    if (rectBounds == null) {
                        rectBounds = new RectF(strokeWidth, strokeWidth + (float) DisplayUtils.dp2px(getContext(), 1.0f), (float) width - strokeWidth, (float) height - strokeWidth);
                    }
                    canvas.drawRoundRect(rectBounds, ((float) height - this.strokeWidth) * this.radius, ((float) height - this.strokeWidth * 2.0F) * this.radius, this.fillPaint);
                } else {
                    this.fillPaint.reset();
                    this.fillPaint.setAntiAlias(true);
                    this.fillPaint.setDither(true);
                    this.fillPaint.setStrokeWidth(strokeInset);
                    this.fillPaint.setStyle(Paint.Style.FILL);
                    this.fillPaint.setColor(Color.parseColor("#D4D4D4"));
                    int height = this.getHeight();
                    int width = this.getWidth();
                    if (rectBounds == null) {
                        rectBounds = new RectF(strokeWidth, strokeWidth + (float) DisplayUtils.dp2px(getContext(), 1.0f), (float) width - strokeWidth, (float) height - strokeWidth);
                    }
                    canvas.drawRoundRect(rectBounds, ((float) height - this.strokeWidth) * this.radius, ((float) height - this.strokeWidth * 2.0F) * this.radius, this.fillPaint);
                }
            }
            // The save, paired with the restore after drawing, keeps the progress clip away from
            // the text that super.onDraw draws.
            canvas.save();
            int width = this.getWidth();
            int height = this.getHeight();
            // A gradient needs both colors set, an enabled view and strokePaint in FILL style, as
            // after setFillColor or setSelected(true); otherwise the shader is cleared so the
            // solid color shows.
            if (this.gradientStartColor != -1 && this.gradientEndColor != -1 && this.isEnabled() && this.strokePaint.getStyle() == Paint.Style.FILL) {
                if (this.gradient == null) {
                    this.gradient = new LinearGradient(0.0F, 0.0F, (float) width, 0.0F, new int[]{this.gradientStartColor, this.gradientEndColor}, (float[]) null, Shader.TileMode.CLAMP);
                }
                this.strokePaint.setShader(this.gradient);
            } else {
                this.strokePaint.setShader(null);
            }
            String tagStyle = this.adsObject != null ? this.adsObject.getStash(tagStyleKey, "") : "";
            String text = this.getText().toString();
            // Under this tag style, each of the three literal label texts gets a fixed text color
            // and a filled background, two of them derived from the text color through
            // ColorUtils.fadeColor; any text under this style gets 4dp side padding, applied again
            // on every draw.
            if ("qukan_tag_style".equals(tagStyle)) {
                if ("广告".equals(text)) {
                    setTextColor(Color.parseColor("#B1BEB9"));
                    strokePaint.setStyle(Paint.Style.FILL);
                    strokePaint.setColor(ColorUtils.fadeColor(0.9f, Color.parseColor("#B1BEB9")));
                } else if ("淘宝精选".equals(text)) {
                    setTextColor(Color.parseColor("#FF6161"));
                    strokePaint.setStyle(Paint.Style.FILL);
                    strokePaint.setColor(Color.parseColor("#FFEFEF"));
                } else if ("视频".equals(text)) {
                    setTextColor(Color.parseColor("#5D9FEE"));
                    strokePaint.setStyle(Paint.Style.FILL);
                    strokePaint.setColor(ColorUtils.fadeColor(0.9f, Color.parseColor("#5D9FEE")));
                }
                int padding = DisplayUtils.dp2px(getContext(), 4.0f);
                int padding1 = DisplayUtils.dp2px(getContext(), 1.0f);
                setPadding(padding, padding1, padding, padding1);
            }
            // For an ad with a logo URL whose text starts with the first of those labels, the
            // right edge grows by the text height, measured with strokePaint, plus 4dp: width 100,
            // text height 12 and 4dp as 8 px give 100 + 12 + 8 - 0.6 = 119.4, past the view's
            // width.
            if (rectBounds == null) {
                if ((this.adsObject != null && !TextUtils.isEmpty(adsObject.getLogoUrl())) && text.startsWith("广告")) {
                    Rect rect = new Rect();
                    strokePaint.getTextBounds(text, 0, text.length(), rect);
                    int textHeight = rect.height();
                    int left = DisplayUtils.dp2px(getContext(), 4.0f);
                    rectBounds = new RectF(strokeWidth, strokeWidth + (float) DisplayUtils.dp2px(getContext(), 1.0f), (float) (width + textHeight + left) - strokeWidth, (float) height - strokeWidth);
                } else {
                    rectBounds = new RectF(strokeWidth, strokeWidth + (float) DisplayUtils.dp2px(getContext(), 1.0f), (float) width - strokeWidth, (float) height - strokeWidth);
                }
            }
            // 进度条类型
            if (this.progressType == 1) {
                // The clip runs from strokeWidth to (measured width - 2) * progress: a measured
                // width of 202 with progress 0.5 puts the right edge at 100, and progress 0 hides
                // the main shape, leaving only the track.
                RectF temp = new RectF(strokeWidth, strokeWidth + (float) DisplayUtils.dp2px(getContext(), 1.0f), (float) (this.getMeasuredWidth() - 2) * this.progress, (float) height - this.strokeWidth);
                canvas.clipRect(temp);
            }
            // Draws the main shape with strokePaint as it stands now, as outline or fill and in
            // solid color or gradient, inside any progress clip.
            canvas.drawRoundRect(rectBounds, ((float) height - this.strokeWidth) * this.radius, ((float) height - this.strokeWidth * 2.0F) * this.radius, this.strokePaint);
            canvas.restore();
            super.onDraw(canvas);
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; on either, an enabled view schedules a
        // redraw so onDraw can switch between the pressed fill and the normal background, and
        // every event still goes to super.
        switch (event.getAction()) {
            case 0:
                if (this.isEnabled()) {
                    this.postInvalidate();
                }
                break;
            case 1:
                if (this.isEnabled()) {
                    this.postInvalidate();
                }
                break;
            default:

        }

        return super.onTouchEvent(event);
    }

    public void setPaintStyle(Paint.Style style) {
        this.strokePaint.setStyle(style);
    }

    /**
     * Stores the fraction without changing the text or asking for a redraw, so the new clip shows
     * only on the next draw.
     */
    public void setBgProgress(float p) {
        this.progress = p;
    }

    /**
     * Math.ceil returns a double, so the text reads like "43.0%": 0.421 gives 42.1, which rounds
     * up to 43.0. ButtonTextRunnable then adds the download-now prefix.
     */
    public void setProgress(float p) {
        this.progress = p;
        String str = Math.ceil(this.progress * 100.0F) + "%";
        post(new ButtonTextRunnable(this, str));
    }

    public void setProgressColor(int color) {
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(color);
    }

    public void setRadius(float r) {
        this.radius = r;
    }

    /**
     * Also switches strokePaint to FILL, which makes the background solid and allows the gradient
     * path in onDraw.
     */
    public void setFillColor(int color) {
        this.fillColor = color;
        this.strokePaint.setColor(color);
        this.strokePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A new width affects the rect insets only from the next size change on, because rectBounds is
     * cached until then.
     */
    public void setStrokenWidth(float width) {
        this.strokeWidth = width;
        this.strokePaint.setStrokeWidth(width);
    }

    /**
     * Changes the paint color at once whatever its style, so on a filled button this recolors the
     * fill as well.
     */
    public void setStrokenColor(int color) {
        this.strokeColor = color;
        this.strokePaint.setColor(color);
    }

    /**
     * onDraw builds the shader from these colors only while gradient is null.
     */
    public void setGradient(int startColor, int enColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = enColor;
    }

    /**
     * Selecting fills the shape with fillColor and makes the text white (-1). Deselecting returns
     * to an outline in strokeColor, with the text in disableTextColor if it is set, else
     * textColor, even on an enabled view.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.strokePaint.setStyle(Paint.Style.FILL);
            this.strokePaint.setColor(this.fillColor);
            this.setTextColor(-1);
        } else {
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(this.strokeColor);
            if (this.disableTextColor != 0) {
                this.setTextColor(this.disableTextColor);
            } else {
                this.setTextColor(this.textColor);
            }
        }

        super.setSelected(selected);
    }

    /**
     * Enabling sets the paint color to fillColor and the text to textColor but keeps the paint
     * style. Disabling changes the text only when disableTextColor is set and colors the paint
     * with disableColor or a fixed fallback; a disabled view also draws no gradient.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.strokePaint.setColor(this.fillColor);
            this.setTextColor(this.textColor);
        } else {
            if (this.disableTextColor != 0) {
                this.setTextColor(this.disableTextColor);
            }

            if (this.disableColor == 0) {
                this.strokePaint.setColor(Color.parseColor("#E6E6E6"));
            } else {
                this.strokePaint.setColor(this.disableColor);
            }
        }

        super.setEnabled(enabled);
    }

    /**
     * Wraps a new or a given button and passes each call straight to its setter, so build returns
     * that same instance and the calls take effect in order: fillColor followed by strokenColor
     * leaves a filled shape in the stroke color.
     */
    public static class Builder {
        public final RoundRectButton button;

        public Builder(Context context) {
            this.button = new RoundRectButton(context);
        }

        public Builder(RoundRectButton button) {
            this.button = button;
        }

        public Builder radius(float radius) {
            this.button.setRadius(radius);
            return this;
        }

        public Builder strokenColor(int color) {
            this.button.setStrokenColor(color);
            return this;
        }

        public Builder fillColor(int color) {
            this.button.setFillColor(color);
            return this;
        }

        public Builder style(Paint.Style style) {
            this.button.setPaintStyle(style);
            return this;
        }

        public Builder text(CharSequence text) {
            this.button.setText(text);
            return this;
        }

        public Builder strokenWidth(float width) {
            this.button.setStrokenWidth(width);
            return this;
        }

        public Builder padding(int left, int top, int right, int bottom) {
            this.button.setPadding(left, top, right, bottom);
            return this;
        }

        public Builder textSize(float size) {
            this.button.setTextSize(size);
            return this;
        }

        /**
         * One color goes to the outline, to the current text and to the remembered textColor that
         * setEnabled(true) restores.
         */
        public Builder textColor(int color) {
            this.button.setStrokenColor(color);
            this.button.setTextColor(color);
            RoundRectButton.applyTextColor(this.button, color);
            return this;
        }

        public Builder disableTextColor(int color) {
            this.button.setDisableTextColor(color);
            return this;
        }

        public Builder gradient(int start, int end) {
            this.button.setGradient(start, end);
            return this;
        }

        public Builder adObject(AdsObject adsObject) {
            this.button.setADObject(adsObject);
            return this;
        }

        public Builder progressContentType(int pt) {
            this.button.setProgressContentType(pt);
            return this;
        }

        public Builder pressedColor(int pressedColor) {
            this.button.setPressedColor(pressedColor);
            return this;
        }

        public Builder boardColor(int boardColor) {
            this.button.setBoardColor(boardColor);
            return this;
        }

        public RoundRectButton build() {
            return this.button;
        }
    }
}
