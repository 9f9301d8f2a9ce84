/*
 * Answers the landing page toolbar: an easter egg returns diagnostic parameters for the page's ad,
 * or an empty map without one. A navigation request loads the typed target in the page's web view.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.NaviBar;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdDiagnostics;

/**
 * Internal class to detect interaction with the toolbar.
 */
public final class NaviEventListener implements NaviBar.NaviBarListener {

	public final LandingPageView owner;

	public NaviEventListener(LandingPageView owner) {
		this.owner = owner;
	}

	@Override
	public final Map onEasterEggTriggered(NaviBar naviBar) {
		if (this.owner.adsObject != null) {
			return AdDiagnostics.getInstance(this.owner.getContext()).buildAdParams(this.owner.adsObject);
		} else {
			return new HashMap();
		}
	}

	@Override
	public final void onNaviGoto(NaviBar naviBar, String target) {
		if (this.owner.webView != null) {
			if (!target.contains("://")) {
				target = "http://" + target;
				owner.toolbar.setNaviBarURL(target);
			}
			// Nothing happens when there is no web view. After loading, focus moves to the web
			// view.
			this.owner.webView.loadUrl(target);
			((View) this.owner.webView).requestFocus();
		}
	}
}
