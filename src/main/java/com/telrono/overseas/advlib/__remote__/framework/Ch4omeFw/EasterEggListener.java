/*
 * Gives the video landing view's navigation bar the ad's diagnostic parameters when its easter egg
 * fires, or an empty map when no ad is set. Navigation requests are ignored.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw;

import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.NaviBar;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdDiagnostics;

public final class EasterEggListener implements NaviBar.NaviBarListener {

	public final VideoLandingView owner;

	public EasterEggListener(VideoLandingView owner) {
		this.owner = owner;
	}

	@Override
	public final Map onEasterEggTriggered(NaviBar naviBar) {
		return this.owner.ad == null ? new HashMap() : AdDiagnostics.getInstance(this.owner.getContext()).buildAdParams(this.owner.ad);
	}

	@Override
	public final void onNaviGoto(NaviBar naviBar, String target) {
	}
}
