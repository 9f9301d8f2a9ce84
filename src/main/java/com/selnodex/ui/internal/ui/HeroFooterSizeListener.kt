package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

/** Records the laid-out height of the footer in pixels. */
internal class HeroFooterSizeListener(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Stored on every pass, even zero, unlike HeroFooterHeightUpdater, which skips zero.
        footerGateGeometry.footerPx = it.size.height
    }
}
