/*
 * Records a footer's measured pixel height. A zero height keeps the previous value, and a write is
 * skipped when the state already holds the same height.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

private class ScreenLayoutsFooterMeasuredHeightConsumer(
    private val measuredFooterHeightPxState: MutableIntState,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val h = size.height
        if (h > 0 && measuredFooterHeightPxState.intValue != h) {
            measuredFooterHeightPxState.intValue = h
        }
    }
}
