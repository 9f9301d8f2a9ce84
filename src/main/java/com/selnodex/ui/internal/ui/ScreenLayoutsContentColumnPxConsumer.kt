/*
 * Layout callback that copies the content column's pixel height into the shared footer-gate
 * geometry each time the column is globally positioned.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.LayoutCoordinates

internal class ScreenLayoutsContentColumnPxConsumer(
    private val footerGateGeometry: FooterGateGeometry,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        footerGateGeometry.contentColumnPx = it.size.height
    }
}
