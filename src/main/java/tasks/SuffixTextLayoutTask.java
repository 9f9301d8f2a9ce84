package tasks;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.SuffixImageTarget;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.SuffixTextView;

/**
 * Posted by SuffixTextView.init once the view is laid out (so its width is known): builds the
 * badge after the top text (logo text with the wide left padding, then the ad name) and lays the
 * text out, at once when there is no suffix image, else when the image has arrived.
 */
public final class SuffixTextLayoutTask implements Runnable {
    public static final int BADGE_BG_COLOR = Color.parseColor("#F2F2F2");
    public static final int BADGE_TEXT_COLOR = Color.parseColor("#999999");

    public final SuffixTextView view;
    public final String topText;
    public final String logoText;
    public final String adNameText;

    public SuffixTextLayoutTask(SuffixTextView view, String topText, String logoText, String adNameText) {
        this.view = view;
        this.topText = topText;
        this.logoText = logoText;
        this.adNameText = adNameText;
    }

    @Override
    public void run() {
        String logo = logoText == null ? "" : logoText;
        String adName = adNameText == null ? "" : adNameText;
        String top = topText == null ? "" : topText;
        TextPaint paint = view.getPaint();
        SpannableString name = new SpannableString(logo + adName);
        float nameStart = 0;
        if (!logo.isEmpty()) {
            SuffixTextView.RoundBackgroundColorSpan span = view.new RoundBackgroundColorSpan(BADGE_BG_COLOR, BADGE_TEXT_COLOR, true);
            name.setSpan(span, 0, logo.length(), 33);
            nameStart += span.getSize(paint, name, 0, logo.length(), null);
        }
        if (!adName.isEmpty()) {
            SuffixTextView.RoundBackgroundColorSpan span = view.new RoundBackgroundColorSpan(BADGE_BG_COLOR, BADGE_TEXT_COLOR, logo.isEmpty());
            name.setSpan(span, logo.length(), name.length(), 33);
            nameStart += span.getSize(paint, name, logo.length(), name.length(), null);
        }
        if (TextUtils.isEmpty(view.suffix)) {
            view.layoutText(paint, top, name, null, nameStart);
            return;
        }
        // The suffix image sits in "  " (a gap, then the image about one text line wide).
        nameStart += paint.measureText(" ") + paint.getTextSize();
        ImageLoaderApi.builder().url(view.suffix).asBitmap(new SuffixImageTarget(view, paint, top, name, nameStart));
    }
}
