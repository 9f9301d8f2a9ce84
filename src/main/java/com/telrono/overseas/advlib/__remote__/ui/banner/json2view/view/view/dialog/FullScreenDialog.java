/*
 * Base class for a bottom sheet style dialog that takes two thirds of the screen. The constructor
 * builds a vertical layout with a header, a centred title and a close icon, and adds the view that
 * the subclass returns from createBottomView below the header. Because that call happens inside
 * this constructor, a subclass's createBottomView runs before the subclass's own constructor body.
 * Last, the window is made transparent, anchored to the bottom and sized.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.dialog.AdDialog;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.util.Background;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.DimensionUtils;

/**
 *  全屏的dialog
 */
public abstract class FullScreenDialog extends AdDialog {
    /**
     * Set before createBottomView is called, so subclasses can use it while building their
     * content.
     */
    protected AdsObject mAdsObject;

    /**
     * clearTopSqzThp is accepted but not read here.
     */
    public FullScreenDialog(@NonNull Context context, String title, AdsObject adsObject, boolean clearTopSqzThp) {
        super(context);
        mAdsObject = adsObject;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        layout.setOrientation(LinearLayout.VERTICAL);

        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout headRl = new RelativeLayout(getContext());
        headRl.setBackgroundColor(Color.WHITE);
        // The header is 42dp tall, and its 1dp bottom margin leaves a gap between the header and
        // the content below it.
        int headHeight = (int) DimensionUtils.dipToPx(getContext(), 42);
        RelativeLayout.LayoutParams headRlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight);
        headRlLP.bottomMargin = DisplayUtils.dipToPx(getContext(), 1);
        headRl.setLayoutParams(headRlLP);

        TextView titleTv = new TextView(getContext());
        titleTv.setTextColor(Color.parseColor("#323232"));
        titleTv.setText(title);
        titleTv.setTextSize(17);
        RelativeLayout.LayoutParams titleTvLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTvLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleTvLP);
        headRl.addView(titleTv);
        // The layout's rounded white background replaces the grey colour set when the layout was
        // created. Both the layout and the header get 8dp rounded top corners.
        layout.setBackground(Background.build().topLeftRadius(DisplayUtils.dipToPx(AppContextUtils.getAppContext(), 8))
                .topRightRadius(DisplayUtils.dipToPx(AppContextUtils.getAppContext(), 8)).color(Color.WHITE).createBackground());
        headRl.setBackground(Background.build().topLeftRadius(DisplayUtils.dipToPx(AppContextUtils.getAppContext(), 8))
                .topRightRadius(DisplayUtils.dipToPx(AppContextUtils.getAppContext(), 8)).color(Color.WHITE).createBackground());
        ImageView closeImg = new ImageView(getContext());
        ImageLoaderApi.builder().url("https://cdn.sdkhost.example/nsdk/res/imgstatic/icon_privacy_dialog_close.png").into(closeImg);
        int closeImgSize = (int) DimensionUtils.dipToPx(getContext(), 14);
        // The close icon is 14dp square, pinned to the right and centred vertically, with a 12dp
        // right margin.
        RelativeLayout.LayoutParams closeImgLP = LayoutParamsUtils.withRules(closeImgSize, closeImgSize, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        closeImgLP.rightMargin = (int) DimensionUtils.dipToPx(getContext(), 12);
        closeImg.setLayoutParams(closeImgLP);
        closeImg.setOnClickListener(v -> dismiss());
        headRl.addView(closeImg);
        layout.addView(headRl);

        // createBottomView is called here, during this constructor, so any subclass field assigned
        // in its own constructor is still unset at this point.
        View bottomView = createBottomView();
        if (bottomView != null) {
            layout.addView(bottomView);
        }

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded top corners show instead of a
            // square window edge.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This overrides the MATCH_PARENT height set on the line above; for example, a 2400 px
            // tall screen gives a 1600 px dialog.
            params.height = DisplayUtils.getScreenHeight(getContext()) * 2 / 3;
            // Bottom gravity together with the reduced height makes the dialog rise from the
            // bottom edge, and setCancelable(true) lets Back or an outside cancel close it.
            window.setGravity(Gravity.BOTTOM);
            setCancelable(true);
            window.setAttributes(params);
        }
    }

    /**
     * 底部弹窗view
     */
    @Nullable
    public abstract View createBottomView();
}
