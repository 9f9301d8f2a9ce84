/*
 * Layout callback that writes the footer's current pixel height into the shared footer-gate
 * geometry each time the footer is positioned.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

private class ScreenLayoutsFooterPxConsumer(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        footerGateGeometry.footerPx = it.size.height
    }
}
