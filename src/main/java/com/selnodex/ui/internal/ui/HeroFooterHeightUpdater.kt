package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

/** Stores the measured footer height when it is positive and differs from the stored value. */
internal class HeroFooterHeightUpdater(
    private val measuredFooterHeightPxState: MutableIntState,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val heightPx = size.height
        // Zero heights are ignored, so a collapsed pass keeps the last real height. An equal value
        // skips the write.
        if (heightPx > 0 && measuredFooterHeightPxState.intValue != heightPx) {
            measuredFooterHeightPxState.intValue = heightPx
        }
    }
}
