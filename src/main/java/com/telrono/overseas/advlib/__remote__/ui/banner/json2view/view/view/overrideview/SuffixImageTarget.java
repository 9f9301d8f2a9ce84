/*
 * Image-load callback that appends a loaded bitmap as an inline image after a SuffixTextView's
 * text. When the bitmap arrives it is wrapped in a centered image span over a two-space string.
 * That string is passed to the text view's layoutText together with the paint, text, spannable and
 * spacing captured at construction.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextPaint;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ResourceCallback;
import com.telrono.overseas.advlib.__remote__.ui.elements.CenteredImageSpan;

public final class SuffixImageTarget extends ResourceCallback {
    public final SuffixTextView textView;
    public final TextPaint paint;
    public final String text;
    public final SpannableString spannable;
    public final float spacing;

    public SuffixImageTarget(SuffixTextView textView, TextPaint paint, String str, SpannableString spannableString, float f) {
        this.textView = textView;
        this.paint = paint;
        this.text = str;
        this.spannable = spannableString;
        this.spacing = f;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        SpannableString spannableString = new SpannableString("  ");
        Bitmap bitmap2 = bitmap;
        // The span covers only the second character (offsets 1 to 2), so the first space stays as
        // a gap before the image. 33 is SPAN_INCLUSIVE_INCLUSIVE.
        spannableString.setSpan(new CenteredImageSpan(this.textView.getContext(), bitmap2, 0), 1, 2, 33);
        this.textView.layoutText(this.paint, this.text, this.spannable, spannableString, this.spacing);
    }
}
