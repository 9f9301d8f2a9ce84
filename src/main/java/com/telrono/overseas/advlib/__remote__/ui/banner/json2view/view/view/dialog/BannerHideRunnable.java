/*
 * Hides a banner and tells its listeners it was hidden. It collapses the banner view to zero
 * height, then sends event 3 to every banner state listener of the ads object behind the dislike
 * dialog. It then sends event 9 to that object's ad state listener, with a bundle carrying the
 * slot and search ids.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.util.List;

/**
 * DislikeDismissListener posts this to the main handler, so the layout changes and listener calls
 * below run on the UI thread.
 */
public final class BannerHideRunnable implements Runnable {
    public final View bannerView;
    public final DislikeDialogNew dislikeDialog;

    public BannerHideRunnable(DislikeDialogNew dislikeDialog, ADBanner bannerView) {
        this.dislikeDialog = dislikeDialog;
        this.bannerView = bannerView;
    }

    @Override
    public final void run() {
        View rootView = bannerView;
        // A null banner or one without layout params is skipped completely, and in that case
        // neither listener set is notified.
        if (rootView != null && rootView.getLayoutParams() != null) {
            // Setting the height to 0 rather than removing the view keeps the banner in its parent
            // while taking up no space; requestLayout makes the new height apply.
            rootView.getLayoutParams().height = 0;
            rootView.requestLayout();
            List<ICliUtils.BannerStateListener> allStateListenerTrackers = dislikeDialog.adsObject.getStateListenerSet();
            if (allStateListenerTrackers != null) {
                for (ICliUtils.BannerStateListener tracker : allStateListenerTrackers) {
                    tracker.onADEventTriggered(3, null);
                }
            }
            // This single listener is told separately from the state listener list above, through
            // a Bundle that names the ad slot and search request.
            IMultiAdObject.ADStateListener adStateListener = dislikeDialog.adsObject.getAdStateListener();
            if (adStateListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("adslot_id", dislikeDialog.adsObject.getAdslotId());
                bundle.putString("search_id", dislikeDialog.adsObject.getSearchID());
                adStateListener.onAdEvent(9, bundle);
            }
        }
    }
}
