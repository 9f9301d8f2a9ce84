package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

/**
 * The plain interstitial page: the rendered ad with a close button that can be tapped once
 * closeCountdown seconds are over, and an "auto close in N" label (countdownView around titleView)
 * that ends the page after autoCloseCountdown seconds. A tap on the label stops the auto close.
 * The seconds are ticked by CountdownTicker (kind 0 auto close, kind 1 close button).
 */
public class InteractionCommonLayout implements InteractionLayout {
    public final AdsObject adsObject;
    public final View closeButton;
    public final View countdownView;
    public final View titleView;
    public View contentView;
    public ExitListener exitListener;
    public int closeCountdown;
    public int autoCloseCountdown;
    public final Runnable countdownRunnable = new CountdownTicker(this, 0);
    public final Runnable closeRunnable = new CountdownTicker(this, 1);

    /**
     * countdownView holds the auto-close label; titleView shows its seconds. Any of the views may
     * be missing from the rendered ad.
     */
    public InteractionCommonLayout(AdsObject adsObject, View closeButton, View countdownView, View titleView,
            int autoCloseSeconds, int closeSeconds) {
        this.adsObject = adsObject;
        this.closeButton = closeButton;
        this.countdownView = countdownView;
        this.titleView = titleView;
        this.autoCloseCountdown = autoCloseSeconds;
        this.closeCountdown = closeSeconds;
    }

    @Override
    public View createView(View content) {
        if (content == null) {
            if (exitListener != null) {
                exitListener.exitPage();
            }
            return null;
        }
        contentView = content;
        if (closeButton != null) {
            closeButton.setOnClickListener(new ClickHandler(this, null, 0));
            closeButton.setClickable(closeCountdown <= 0);
            if (closeCountdown > 0) {
                ThreadHelper.getMainHandler().post(closeRunnable);
            }
        }
        if (countdownView != null) {
            countdownView.setOnClickListener(new ClickHandler(this, countdownView, 2));
        }
        if (titleView instanceof TextView && autoCloseCountdown > 0) {
            ((TextView) titleView).setText(String.valueOf(autoCloseCountdown));
        }
        if (autoCloseCountdown > 0) {
            contentView.postDelayed(countdownRunnable, 1000L);
        }
        return content;
    }

    /**
     * Closing the page; a download the ad started goes on in the background.
     */
    public static void handleCloseClick(InteractionCommonLayout layout, View view, DownloadBar2 downloadBar) {
        if (layout.exitListener != null) {
            layout.exitListener.exitPage();
        }
    }

    @Override
    public void setExitListener(ExitListener l) {
        exitListener = l;
    }

    @Override
    public void release() {
        ThreadHelper.getMainHandler().removeCallbacks(countdownRunnable);
        ThreadHelper.getMainHandler().removeCallbacks(closeRunnable);
        if (contentView != null) {
            contentView.removeCallbacks(countdownRunnable);
        }
    }
}
