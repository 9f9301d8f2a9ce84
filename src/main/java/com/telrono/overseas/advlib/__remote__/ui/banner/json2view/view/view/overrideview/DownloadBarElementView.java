/*
 * Adapts the DownloadTrigger button to a DownloadBar2 configuration. When style is empty, colours,
 * fill versus stroke and control visibility come from the DownloadBar2 fields; when style is set,
 * the base-class behaviour is used, with smallSpaceStyle taking its colour from controlColor. init
 * builds mDownBtn and picks a layout path, which can call back into the overridden fillBackground.
 * init and getInitHintText both react to a native material whose interaction type is 1. style must
 * be assigned before init runs, since init reads it.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadTrigger;

public final class DownloadBarElementView extends DownloadTrigger {
    /**
     * Configuration read by the overrides whenever style is empty. On those paths controlColor
     * must hold a string Color.parseColor accepts.
     */
    public final DownloadBar2 downloadBar;

    /**
     * When non-empty, the base DownloadTrigger behaviour is used instead of the DownloadBar2
     * settings; init treats only "smallSpaceStyle" specially.
     */
    public String style;

    public DownloadBarElementView(Context c, DownloadBar2 download) {
        super(c);
        downloadBar = download;
    }

    @Override
    public void fillBackground(Context context, AdsObject ads, int cardActionButtonColor, Paint.Style fill) {
        if (!TextUtils.isEmpty(style)) {
            super.fillBackground(context, ads, cardActionButtonColor, fill);
        } else {
            // With no style, a non-empty controlColor overrides the passed colour, and
            // controlAndTextColor selects an outlined (STROKE) rather than solid background.
            // Otherwise the caller's colour and style pass through unchanged.
            if (!TextUtils.isEmpty(downloadBar.controlColor)) {
                super.fillBackground(context, ads, Color.parseColor(downloadBar.controlColor), downloadBar.controlAndTextColor ? Paint.Style.STROKE : Paint.Style.FILL);
            } else {
                super.fillBackground(context, ads, cardActionButtonColor, fill);
            }
        }
    }

    @Override
    public int getControlColor(int defaultColor, Paint.Style FILL) {
        if (!TextUtils.isEmpty(style)) {
            return super.getControlColor(defaultColor, FILL);
        }
        // Without a style, defaultColor and FILL are ignored, so this path requires a parsable
        // controlColor.
        return Color.parseColor(downloadBar.controlColor);
    }

    @Override
    public String getInitHintText(AdsObject ads) {
        try {
            // Interaction type 1 switches the hint to the view-details string. A missing native
            // material is logged and falls back to the base hint.
            if (ads.getNativeMaterial().getInteractionType() == 1) {
                return super.getInitHintText(ads, getContext().getResources().getString(R.string.qm_oversea_view_details));
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }
        return super.getInitHintText(ads);
    }

    @Override
    public void init(Context context, AdsObject adsObject) {
        // A new centred container is created on every init, replacing any earlier one.
        mDownBtn = new LinearLayout(context);
        mDownBtn.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(style)) {
            String s = style;
            switch (s) {
                case "smallSpaceStyle":
                    defaultStyle(context, adsObject, Color.parseColor(downloadBar.controlColor));
                    break;
                default:
                    defaultStyle(context, adsObject);
                    break;
            }
        } else {
            // Both branches turn controlAndTextColor into STROKE versus FILL; only withoutControl
            // also receives the forced-bold flag from triggerProperty.
            if (downloadBar.withoutControl) {
                withoutControl(context, adsObject, Color.parseColor(downloadBar.controlColor), downloadBar.controlAndTextColor ? Paint.Style.STROKE : Paint.Style.FILL, downloadBar.triggerProperty.isForceBold());
            } else {
                fillBackground(context, adsObject, Color.parseColor(downloadBar.controlColor), downloadBar.controlAndTextColor ? Paint.Style.STROKE : Paint.Style.FILL);
            }
        }
        try {
            // Runs after the layout branch. The null check covers layouts that leave mControl
            // unset; for interaction type 1 the control is hidden.
            if (adsObject.getNativeMaterial().getInteractionType() == 1 && mControl != null) {
                mControl.setVisibility(View.GONE);
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setGravity() {
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTriggerBackground(Context context, Paint.Style fill, int cardActionButtonColor) {
        // With no style this does nothing, leaving whatever fillBackground drew.
        if (!TextUtils.isEmpty(style)) {
            super.setTriggerBackground(context, fill, cardActionButtonColor);
        }
    }

    @Override
    public void performTriggerClick() {
        super.performTriggerClick();
        // The callback is optional and fires after the base click handling.
        if (triggerClickCallBack != null) {
            triggerClickCallBack.clicked();
        }
    }

    public void setmAdsObject(AdsObject ads) {
        this.mAdsObject = ads;
    }
}
