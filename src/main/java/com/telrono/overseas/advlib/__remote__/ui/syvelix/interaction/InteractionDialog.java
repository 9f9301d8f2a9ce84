package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;

/**
 * Shows a rendered interstitial ad as a full-screen dialog through an InteractionCommonLayout:
 * the close button can be tapped once the ad's close delay is over, and the dialog closes by
 * itself after the countdown the ad carries (stash "countDown", 5 seconds when missing).
 */
public class InteractionDialog extends Dialog {
    public final InteractionCommonLayout layout;

    /**
     * close, autoClose and line are views inside adContainer (any may be null); line is the
     * separator of the label row and stays as the ad lays it out.
     */
    public InteractionDialog(Activity activity, View adContainer, View close, View autoClose, View line, AdsObject adsObject) {
        super(activity);
        Integer countdown = adsObject != null ? adsObject.getStash("countDown", 5) : Integer.valueOf(5);
        layout = new InteractionCommonLayout(adsObject, close, autoClose, autoClose, countdown != null ? countdown : 5, 0);
        layout.setExitListener(new ExitPageCallback(this));
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        }
        if (adContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        View content = layout.createView(adContainer);
        if (content != null) {
            setContentView(content);
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        layout.release();
        super.dismiss();
    }
}
