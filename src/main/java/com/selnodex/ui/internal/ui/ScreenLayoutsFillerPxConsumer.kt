/*
 * Copies the filler spacer's pixel height into the shared footer-gate geometry each time layout
 * positions the spacer.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

internal class ScreenLayoutsFillerPxConsumer(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        footerGateGeometry.fillerPx = it.size.height
    }
}
