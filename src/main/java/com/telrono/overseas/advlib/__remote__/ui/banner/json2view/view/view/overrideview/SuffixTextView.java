/*
 * Text view that lays out a top text, an optional logo span and a name within at most two lines.
 * It cuts the top text with an ellipsis when it cannot fit. init stores suffix and posts a
 * SuffixTextLayoutTask carrying the three texts to the view's message queue.
 * RoundBackgroundColorSpan draws a span's text inside a rounded coloured box. toDBC converts
 * full-width characters to half-width.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;

import tasks.SuffixTextLayoutTask;
import androidx.appcompat.widget.AppCompatTextView;

public class SuffixTextView extends AppCompatTextView {
    /**
     * Stored by init; not read elsewhere in this class.
     */
    public String suffix;
    public static final int DEFAULT_OFFSET = 0;

    public SuffixTextView(Context context) {
        super(context, null);
    }

    public SuffixTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * nameStart is the width the caller reserves after the top text. Cases are tried in order:
     * zero width, everything on one line, top text alone on the first line, wrap over two lines,
     * then cut.
     */
    public final void layoutText(TextPaint textPaint,String topText, SpannableString name, SpannableString logo,float nameStart) {
        float a = textPaint.measureText("···");
        float b = textPaint.measureText(topText);
        int width = getWidth();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // With zero width, a current text under 22 characters gets a line break after the top
        // text; a longer one gets an ellipsis instead.
        if (width == 0 &&!TextUtils.isEmpty(getText())) {
            if (getText().toString().length() < 22) {
                sb.append(topText).append("\n");
            } else {
                sb.append(topText).append("···");
            }
            if (logo != null) {
                sb.append(logo);
            }
            sb.append(name);
            setText(sb);
        }else if (b + nameStart <= width) {
            sb.append(topText);
            if (logo != null) {
                sb.append(logo);
            }
            sb.append(name);
            setText(sb);
        } else if (b <= width) {
            sb.append(topText + "\n");
            if (logo != null) {
                sb.append(logo);
            }
            sb.append(name);
            setText(sb);
        } else {
            // Everything flows over two lines when it needs at most twice the width.
            if(b + nameStart <= 2*width){
                sb.append(topText);
                if (logo != null) {
                    sb.append(logo);
                }
                sb.append(name);
                setText(sb);
            }else{
                // Room for the cut top text is two lines minus the name part minus the ellipsis.
                // For example, width 300, nameStart 100 and ellipsis 20 leave 480. If count is not
                // positive, only the ellipsis precedes the logo and name.
                float count = (2 * width - nameStart - a);
                String c = "";
                if (!TextUtils.isEmpty(topText) && (count > 0)) {
                    //根据布局的宽度去截取显示的内容
                    int maxNameLength = topText.length();
                    // breakText measures forward and returns how many leading characters fit
                    // within count pixels.
                    int length = textPaint.breakText(topText, 0, topText.length(), true, count, null);
                    if (length <= maxNameLength) {
                        c = topText.substring(0, length);
                    } else {
                        c = topText.substring(0, maxNameLength);
                    }
                }
                sb.append(c + "···");
                if (logo != null) {
                    sb.append(logo);
                }
                sb.append(name);
                setText(sb);
            }

        }
    }


    public void init(String topText, String logoText, String adNameText, String suffix) {
        this.suffix = suffix;
        post(new SuffixTextLayoutTask(this, topText, logoText, adNameText));
    }


    /**
     * Replaces its characters with a rounded rectangle in bgColor and draws the text over it in
     * textColor.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {
        public final int bgColor;
        public final int textColor;
        public final int radius;
        public final int horizontalPadding;
        public final int verticalPadding;
        public static final int TOP_MARGIN = 2;

        public RoundBackgroundColorSpan(int bgColor, int textColor, boolean left) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
            Context c = AppContextUtils.getAppContext();
            // Sizes are converted from dp with the application context; left chooses 4 dp rather
            // than 1 dp of horizontal padding.
            radius = DisplayUtils.dp2px(c, 3);
            horizontalPadding = DisplayUtils.dp2px(c, left ? 4 : 1);
            verticalPadding = DisplayUtils.dp2px(c, 2);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            paint.setColor(bgColor);
            Rect bounds = new Rect();
            paint.getTextBounds(text.toString(), start, end, bounds);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // offsetY is the midpoint of ascent and descent around baseline y, the visual centre
            // of the line. textOffsetY then centres the glyph bounds on it.
            int offsetY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;

            int textOffsetY = offsetY + bounds.height() / 2 - bounds.bottom;
            canvas.save();
            canvas.translate(x, textOffsetY);
            // The box runs horizontally from one padding to three paddings plus the text width,
            // matching what getSize reserves. Vertically it runs from glyph height plus padding
            // above the origin to padding below it.
            canvas.drawRoundRect(new RectF(horizontalPadding, -bounds.height()-verticalPadding, 3 * horizontalPadding + (int) paint.measureText(text, start, end),verticalPadding)
                    , radius, radius, paint);
            paint.setColor(textColor);
            // Text starts at twice the padding, one padding inside the box's left edge.
            // -bounds.bottom puts the glyph bottom at the origin, verticalPadding above the box
            // bottom.
            canvas.drawText(text, start, end, 2 * horizontalPadding, -bounds.bottom, paint);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Reserved width is the text width plus three paddings; for example, 40 px of text
            // with 4 px padding takes 52.
            return 3 * horizontalPadding + (int) paint.measureText(text, start, end);

        }

    }


    /**
     * 全角转半角
     */
    public String toDBC(String input) {
        char[] c = input.toCharArray();
        for ( int i = 0; i < c.length; i++ ) {
            // 12288 (U+3000, ideographic space) becomes an ASCII space. Codes 65281–65374
            // (U+FF01–U+FF5E) shift down by 65248 to ASCII 33–126; for example, full-width A
            // (65313) becomes 65.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if(c[i]>65280&& c[i]<65375) {
                c[i] = (char) (c[i]-65248);
            }
        }
        return new String(c);
    }
}
