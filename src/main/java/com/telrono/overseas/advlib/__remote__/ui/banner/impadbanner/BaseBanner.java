/*
 * Abstract banner that holds a target LinearLayout, builds an AdsObject from a client bundle
 * according to its draw command, and passes it to the subclass's UpdateView(AdsObject). It keeps
 * at most one banner state listener, which is replaced under LOCK, and forwards shown and event
 * callbacks to it. The ad state listener is held only through a weak reference. renderSucces drops
 * to 0 when building or rendering the ad throws.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.impadbanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.ui.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Base banner bound to a LinearLayout; subclasses render an AdsObject.
 */
public abstract class BaseBanner implements Banner {
    protected WeakReference<IMultiAdObject.ADStateListener> adStateListener;
    /** Guards access to the state listener list. */
    public final char[] LOCK = new char[0];
    public static final int BANNER_TARGET_APKDOWN = 2;
    public static final int BANNER_TARGET_LANDPAGE = 1;
    public static final int BANNER_TARGET_WX_MINI_APP = 3;
    /**
     * Starts at 1 and is only set to 0, in the bundle path's catch block; nothing here sets it
     * back.
     */
    protected int renderSucces = 1;
    /**
     * Keeps -10000 until setPageUniqueId is called.
     */
    protected int pageUniqueId = -10000;

    /**
     * setStateListener clears this list before adding, so it holds at most one listener.
     */
    protected List<ICliUtils.BannerStateListener> stateListenerSet = new LinkedList<>();
    public LinearLayout linearLayout;

    public abstract void UpdateView(AdsObject adsObject);

    public BaseBanner(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    public void UpdateView(ICliBundle cliBundle) {

        // When the layout belongs to an activity that is finishing or destroyed, nothing is built.
        // A null layout or a context that is not an activity goes ahead.
        if (linearLayout != null && linearLayout.getContext() instanceof Activity) {
            Activity activity = (Activity) linearLayout.getContext();
            if (activity.isFinishing()) return;
            if (activity.isDestroyed()) return;
        }

        try {
            AdsObject tmpObj;
            // "draw_command" selects how the ad object is built from the bundle
            String drawSwitch = cliBundle.tbundle.getString("draw_command", "SELF_DRAW");
            switch (drawSwitch) {
                case "SELF_DRAW":
                    tmpObj = AdsObject.fromICliBundle(cliBundle);
                    break;
                case "BOTTOMING_DRAW":
                    tmpObj = AdsObject.fromBottomingUnion(cliBundle);
                    break;
                default:
                    // An unknown command passes null to UpdateView(AdsObject), so subclasses must
                    // accept a null ad.
                    tmpObj = null;
            }
            UpdateView(tmpObj);

        } catch (Throwable withExc) {
            // Throwables from the subclass's rendering are caught here as well, and they also mark
            // the render as failed.
            withExc.printStackTrace();
            renderSucces = 0;
        }
    }


    /** Notifies only the most recently added state listener. */
    public void callbackonADEventTriggered(int event, Bundle data) {
        // The unlocked size check skips locking when no listener is set. The check is repeated
        // inside the lock because setStateListener may clear the list in the meantime.
        if (stateListenerSet.size() > 0) {
            synchronized (LOCK) {
                if (stateListenerSet.size() > 0)
                    stateListenerSet.get(stateListenerSet.size() - 1).onADEventTriggered(event, data);
            }
        }
    }

    /** Notifies only the most recently added state listener. */
    public void callbackonADShown() {
        if (stateListenerSet.size() > 0) {
            synchronized (LOCK) {
                if (stateListenerSet.size() > 0)
                    stateListenerSet.get(stateListenerSet.size() - 1).onADShown();
            }

        }
    }

    @Override
    public void OnBannerInit() {
        // Needs a non-null layout; dividers are drawn only between children, not at the ends.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /** Holds the listener weakly. */
    @Override
    public void setADStateListener(IMultiAdObject.ADStateListener adStateListener) {
        this.adStateListener = new WeakReference<>(adStateListener);
    }

    @Override
    public void setPageUniqueId(int pageUniqueId) {
        this.pageUniqueId = pageUniqueId;
    }

    @Override
    public void setStateListener(ICliUtils.BannerStateListener listener) {
        // Earlier listeners are dropped before appending, so only the latest one is kept and
        // notified.
        synchronized (LOCK) {
            try {
                stateListenerSet.clear();
                stateListenerSet.add(listener);
            } catch (Throwable exp) {
                exp.printStackTrace();
                BugReporter.reportError(BaseBanner.this, "exp_imp_adbanner_setStateListener", exp);
            }
        }
    }

    @Override
    public void updateViewWithAds(Object obj) {
        // Objects of any other type are ignored.
        if (obj instanceof AdsObject)
            UpdateView((AdsObject) obj);
    }
}
