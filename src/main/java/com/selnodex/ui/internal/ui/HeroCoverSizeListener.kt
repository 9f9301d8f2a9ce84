package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

/** Records the laid-out height of the hero cover in pixels. */
internal class HeroCoverSizeListener(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Overwritten on every layout pass, so the last measured cover height wins.
        footerGateGeometry.coverPx = it.size.height
    }
}
