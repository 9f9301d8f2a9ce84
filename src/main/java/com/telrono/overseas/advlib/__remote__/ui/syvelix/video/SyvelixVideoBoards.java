/*
 * Resolves the JSON layout styles for the start, end and float boards of a rewarded video ad, and
 * builds two boards in code: a loading card and a full-screen error panel. Each style getter asks
 * the injected provider for an id when one is set, else uses this class's own id, then looks that
 * id up in JsonStyleCache on every call. The two static builders need only a Context, so they work
 * without an instance. Their RelativeLayout parameters assume a RelativeLayout host.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;

public class SyvelixVideoBoards implements BoardStyleProvider {

    /**
     * Read by getEndBoardStyleId to pick the end layout, so it must be non-null whenever that
     * method runs.
     */
    public final AdsObject adsObject;
    /**
     * Optional and mutable; when non-null, all three style getters take their ids from it instead
     * of from this object.
     */
    public BoardStyleProvider styleProvider;

    public SyvelixVideoBoards(AdsObject adsObject) {
        this.adsObject = adsObject;
    }

    public SyvelixVideoBoards(AdsObject adsObject, BoardStyleProvider styleProvider) {
        this.adsObject = adsObject;
        this.styleProvider = styleProvider;
    }

    @Override
    public String getStartBoardStyleId() {
        return "incitevideodashboardbegin4";
    }

    @Override
    public String getEndBoardStyleId() {
        // Interaction type 2 picks the "end5" layout; any other value, such as 0 or 1, falls back
        // to the plain end layout.
        return adsObject.getInteractionType() == 2 ? "incitevideodashboardend5" : "incitevideodashboardend";
    }

    @Override
    public String getFloatBoardStyleId() {
        return "incitevideodashboardfloat";
    }

    /**
     * These three accessors return fixed zeros; nothing in this class sets or updates them.
     */
    public int getProgressValue() {
        return 0;
    }

    public int getStatusCode() {
        return 0;
    }

    public int getRetryCount() {
        return 0;
    }

    /**
     * No caching here: each call performs a fresh cache lookup, so a style loaded later is picked
     * up by the next call.
     */
    public JsonStyleBean getStartBoardStyle() {
        if (styleProvider != null) {
            return JsonStyleCache.findStyleById(styleProvider.getStartBoardStyleId());
        }
        return JsonStyleCache.findStyleById(getStartBoardStyleId());
    }

    public JsonStyleBean getFloatBoardStyle() {
        JsonStyleBean jsonStyleBean = null;
        if (!TextUtils.isEmpty(null)) {
            jsonStyleBean = JsonStyleCache.findStyleById((String) null);
        }
        if (jsonStyleBean == null) {
            // The provider's float id wins when a provider is set; otherwise this class's own
            // float id is used.
            if (styleProvider != null) {
                jsonStyleBean = JsonStyleCache.findStyleById(styleProvider.getFloatBoardStyleId());
            } else {
                jsonStyleBean = JsonStyleCache.findStyleById(getFloatBoardStyleId());
            }
        }
        return jsonStyleBean;
    }

    public JsonStyleBean getEndBoardStyle() {
        if (styleProvider != null) {
            return JsonStyleCache.findStyleById(styleProvider.getEndBoardStyleId());
        }
        return JsonStyleCache.findStyleById(getEndBoardStyleId());
    }

    @NonNull
    public static LinearLayout createLoadingView(Context context) {
        // The 12dp corner radius is converted to pixels for the device density; the colour is
        // black with alpha 0xD9, about 85% opaque.
        final Background.Build build1 = Background.build()
                .radius(DisplayUtils.dip2px(context, 12.0F))
                .color(Color.parseColor("#D9000000"));

        LinearLayout root1 = new LinearLayout(context);

        final LinearLayout root = root1;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundDrawable(build1.createBackground());

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // SRC_IN recolours the spinner's drawable to solid white so it stays visible on the dark
        // card.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(-2, -2);
        progressBarParams.topMargin = DisplayUtils.dip2px(context, 28.0F);
        progressBar.setLayoutParams(progressBarParams);
        root.addView(progressBar);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -2);
        textViewParams.topMargin = DisplayUtils.dip2px(context, 20.0F);
        textView.setLayoutParams(textViewParams);
        textView.setTextColor(Color.WHITE);
        // The hint string is read through the application context rather than the Context passed
        // in.
        textView.setText(AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_the_reward_helper_desc));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        root.addView(textView);

        // The card has a fixed 150x130dp size, and the centering rule only takes effect when the
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 150.0F), DisplayUtils.dip2px(context, 130.0F));
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        root1.setLayoutParams(rootParams);

        return root1;
    }
    @NonNull
    public static LinearLayout createErrorView(Context context, @NonNull BackButtonListener backButtonListener) {
        LinearLayout root1 = new LinearLayout(context);

        final LinearLayout root = root1;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Uses the same translucent black as the loading card, but as a flat colour over the whole
        // area with no rounded corners.
        root.setBackgroundColor(Color.parseColor("#D9000000"));

        TextView textView = new TextView(context);
        textView.setText(FileUtils2.decode(9785));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -2);
        // The 230dp top margin pushes the large headline down so the block sits roughly mid-screen
        // on typical phones.
        textViewParams.topMargin = DisplayUtils.dip2px(context, 230.0F);
        textView.setLayoutParams(textViewParams);
        root.addView(textView);

        textView = new TextView(context);
        textViewParams = new LinearLayout.LayoutParams(-2, -2);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(textViewParams);
        textView.setTextColor(Color.WHITE);
        textView.setText("Sorry, the loading failed. Please check your network connection.");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        root.addView(textView);

        textView = new TextView(context);
        // The Skip button has a fixed 136x44dp size, unlike the wrap-content texts above it.
        textViewParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 136.0F), DisplayUtils.dip2px(context, 44.0F));
        textViewParams.topMargin = DisplayUtils.dip2px(context, 32.0F);
        textView.setLayoutParams(textViewParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText("Skip");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

        // The radius of 100 is raw pixels and is not passed through dip2px; at 4x density the 44dp
        // height is 176px, so 100 still exceeds half of it and the ends stay fully round.
        final Background.Build build1 = Background.build()
                .radius(100)
                .strokeColor(Color.parseColor("#FFFFFF"))
                .strokeWidth(DisplayUtils.dip2px(context, 1.0F));

        textView.setBackgroundDrawable(build1.createBackground());

        // The click is routed through BackButtonClickListener to the required listener; this panel
        // does not dismiss itself.
        textView.setOnClickListener(new BackButtonClickListener(backButtonListener));

        root.addView(textView);

        // -1 is MATCH_PARENT, so the error panel covers its whole parent.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -1);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        root1.setLayoutParams(rootParams);
        return root1;
    }

    /**
     * Receives the Skip button tap from the error panel.
     */
    public interface BackButtonListener {
        void onClickBackButton();
    }

}
