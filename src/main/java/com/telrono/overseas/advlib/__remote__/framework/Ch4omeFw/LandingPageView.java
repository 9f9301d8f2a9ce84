/*
 * Vertical full-screen layout that shows an optional NaviBar toolbar above an AdLandingLayout
 * holding the ad's web view, acting as the LandingPageHost. Every constructor builds the whole
 * view tree at once through setupViews, so webView is set as soon as construction ends. Callers
 * then pass a Bundle to loadWithArgs to open the page, may attach an Activity, and forward back
 * key events to handleKeyEvent.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdWebView;
import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.NaviBar;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import layout.SizeParams;

public class LandingPageView extends LinearLayout implements LandingPageHost {
    public Context context;
    public final AdsObject adsObject;
    public final BrowserEventHandler navCallback;

    public AdWebView webView = null;
    public AdLandingLayout webViewContainer = null;
    public NaviBar toolbar = null;
    /**
     * When true, setupViews adds no toolbar and toolbar stays null.
     */
    public final boolean hideToolbar;

    public LandingPageView(Context context, AdsObject adsObject) {
        super(context);
        this.hideToolbar = false;
        this.navCallback = new BrowserEventHandler(this, 2);
        this.adsObject = adsObject;
        this.context = context;
        this.setupViews(null);
    }

    public LandingPageView(Context context, AdsObject adsObject, OnClickListener l) {
        super(context);
        this.hideToolbar = false;
        this.navCallback = new BrowserEventHandler(this, 2);
        this.adsObject = adsObject;
        this.context = context;
        this.setupViews(l);
    }

    public LandingPageView(Context context, AdsObject adsObject, OnClickListener l, boolean hideToolbar) {
        super(context);
        this.navCallback = new BrowserEventHandler(this, 2);
        this.adsObject = adsObject;
        this.context = context;
        this.hideToolbar = hideToolbar;
        this.setupViews(l);
    }

    /**
     * Final, so a subclass cannot override it while the constructors run it. The toolbar is added
     * first so it sits above the web container in the vertical layout, and webView is read only
     * after loadWebView and initViews.
     */
    public final void setupViews(OnClickListener l) {
        this.setLayoutParams(new SizeParams(-1, -1));
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.TOP);
        if (!hideToolbar) {
            this.toolbar = NaviBar.create(this.getContext());
            // A supplied listener serves both the back and the force-close buttons; without one,
            // each button gets its own BackClickListener, told apart by its int argument.
            if (l != null) {
                this.toolbar.setOnBackPressListener(l);
                this.toolbar.setOnForceClosePressListener(l);
            } else {
                this.toolbar.setOnBackPressListener(new BackClickListener(this, 0));
                this.toolbar.setOnForceClosePressListener(new BackClickListener(this, 1));
            }

            this.toolbar.setOnNaviGoToListener(new NaviEventListener(this));

            // Elevation with a bounds outline makes the toolbar cast a shadow over the page below
            // it.
            this.toolbar.setElevation(5);
            this.toolbar.setOutlineProvider(ViewOutlineProvider.BOUNDS);

            addView(this.toolbar);
        }

        this.webViewContainer = new AdLandingLayout(this.getContext(), this.adsObject);
        // Web view height is the screen height in pixels minus 60, so a 2400-pixel-tall screen
        // gives 2340.
        this.webViewContainer.loadWebView(this.getContext().getResources().getDisplayMetrics().heightPixels - 60, this.navCallback);
        this.webViewContainer.initViews();
        this.webViewContainer.onVisibilityChanged(0);
        addView(this.webViewContainer);
        this.webView = this.webViewContainer.getWebView();
    }

    @Override
    public void loadWithArgs(Bundle args) {
        if (args != null) {
            String url = args.getString("weburl");
            if (this.webView != null) {
                this.adsObject.setPlayType(AdRequestStats.SLOT_TYPE_REWARD);
                this.webView.loadUrl(url);
            } else {
                AdxLogger.error("Ch4ome", "Warning: ch4ome not correctly initialized");
            }
        } else {
            AdxLogger.error("Ch4ome", "Ch4ome did not apply null at load()!");
        }
    }

    public void stop() {
        if (this.webView == null) {
            AdxLogger.error("Ch4ome", "I won't perform stop if i\'d never do any initialization!");
        } else {
            this.webView.stop();
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Context is replaced even with null, but only a non-null activity gets a white window
        // background.
        this.context = activity;
        if (activity != null) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    @Override
    public AdWebView getWebViewObject() {
        return this.webView;
    }

    @Override
    public boolean canGoBack() {
        return this.webView != null ? this.webView.canGoBack() : false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, which counts as handled only when the web view has history;
        // this method does not navigate back itself, and every other key returns false.
        if (event.getKeyCode() == 4) {
            return this.canGoBack();
        }
        return false;
    }
}
