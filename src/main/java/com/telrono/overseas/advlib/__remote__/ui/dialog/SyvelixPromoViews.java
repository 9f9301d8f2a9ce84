/*
 * Builds promo views for an AdsObject: a full-width image panel with a one-line caption above it,
 * and optionally a hidden overlay image. createSyvelixPanel picks one of three image names at
 * random. When it picks the third, it also creates the overlay through createTigerIcon, adds it
 * over the main image and hands it to the main image's click listener. Both images span the screen
 * width, with height scaled by 195/750.
 */
package com.telrono.overseas.advlib.__remote__.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.ActionClickListener;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SyvelixPromoViews {
    public static final String JUMP_LANDPAGE_EVENT = "JINDAN_JUMP_LANDPAGE_BY_USER_CLICK";
    public static final String CLICK_EVENT = "JINDAN_CLICK";
    public static final String LANDING_EVENT = "JINDAN_LANDING";

    public static ExImageView2 createTigerIcon(Context context, AdsObject adsObject) {
        ExImageView2 exImageView2 = new ExImageView2(context);
        exImageView2.setBackgroundColor(0x00000000);
        int w = DisplayUtils.getScreenWidth(context);
        // Integer math keeps the 750:195 ratio; a 1080 px wide screen gives 1080*195/750 = 280 px
        // (280.8 truncated).
        int rawHeight = w * 195 / 750;
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/icon_syvelix_hudong_tiger2.gif")
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(exImageView2);
        exImageView2.setLayoutParams(new FrameLayout.LayoutParams(w, rawHeight));
        // The overlay handles its own clicks through ActionClickListener with mode 2, separately
        // from the panel image's listener.
        exImageView2.setOnClickListener(new ActionClickListener(2, context, adsObject));
        return exImageView2;
    }

    public static View createSyvelixPanel(Context context, AdsObject adsObject) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        String resourceUrl = "syvelix_video_jindan.gif";
        ExImageView2 tigerIcon = null;

        try {
            // nextInt(3) yields 0, 1 or 2, which indexes the three names added below; only 2
            // creates the overlay, and it starts INVISIBLE.
            final int random = new Random().nextInt(3);
            List<String> syvelixStrings = new ArrayList<String>();
            syvelixStrings.add(resourceUrl);
            syvelixStrings.add("icon_syvelix_hudong_mh.gif");
            syvelixStrings.add("icon_syvelix_hudong_tiger1.png");
            resourceUrl = syvelixStrings.get(random);
            if (random == 2) {
                tigerIcon = createTigerIcon(context, adsObject);
                tigerIcon.setVisibility(View.INVISIBLE);
            }
            textView.setText(adsObject.getNativeMaterial().desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels, so the spacing matches across screen
        // densities.
        textLp.leftMargin = DisplayUtils.dip2px(context, 13f);
        textLp.bottomMargin = DisplayUtils.dip2px(context, 12f);
        linearLayout.addView(textView, textLp);

        FrameLayout frameLayout = new FrameLayout(context);
        ExImageView2 exImageView2 = new ExImageView2(context);
        exImageView2.setBackgroundColor(0x00000000);
        int w = DisplayUtils.getScreenWidth(context);
        int rawHeight = w * 195 / 750;
        ImageLoaderApi.builder()
                .url("https://cdn.media.example/nsdk/res/imgstatic/" + resourceUrl)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(exImageView2);
        // The listener receives the overlay, which is null unless index 2 was drawn, alongside the
        // main image.
        exImageView2.setOnClickListener(new AttributeClickListener(tigerIcon, exImageView2, context, adsObject));
        frameLayout.addView(exImageView2, new FrameLayout.LayoutParams(w, rawHeight));
        // Added after the main image, the overlay sits on top of it in the FrameLayout and keeps
        // the size set in createTigerIcon.
        if (tigerIcon != null) {
            frameLayout.addView(tigerIcon);
        }
        linearLayout.addView(frameLayout);
        return linearLayout;
    }
}
