package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

/** Records the laid-out height of the content column in pixels. */
internal class HeroScrollColumnSizeListener(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Stored unconditionally, including zero. Each layout pass overwrites the previous value.
        footerGateGeometry.contentColumnPx = it.size.height
    }
}
