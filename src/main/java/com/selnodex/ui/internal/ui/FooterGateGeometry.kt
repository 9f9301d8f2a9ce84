/*
 * Holds measured pixel sizes in Compose state, so readers recompose or relayout when they change,
 * and decides footer overflow from these sizes.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

internal class FooterGateGeometry {

    var viewportPx by mutableIntStateOf(0)
    var contentColumnPx by mutableIntStateOf(0)
    var fillerPx by mutableIntStateOf(0)
    var footerPx by mutableIntStateOf(0)
    var coverPx by mutableIntStateOf(0)

    fun overflows(): Boolean {
        // The filler is removed first. Example: a 1200 px column with 300 px of filler leaves 900
        // px of sections.
        val sectionContentPx = contentColumnPx - fillerPx

        return footerOverflows(sectionsHeightPx = sectionContentPx, footerHeightPx = footerPx, viewportHeightPx = viewportPx, coverPx = coverPx)
    }
}
