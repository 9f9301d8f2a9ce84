package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

/** Records the laid-out height of the footer filler in pixels. */
internal class HeroFillerSizeListener(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Overwritten on every pass, so a shrinking filler is recorded, down to zero.
        footerGateGeometry.fillerPx = it.size.height
    }
}
