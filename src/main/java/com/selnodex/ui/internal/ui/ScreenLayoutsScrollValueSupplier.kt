/*
 * Supplies the scroll position as a float from the normalizedScrollValue extension, honoring
 * reverse scrolling, and recomputes it from the scroll state on each call.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState

private class ScreenLayoutsScrollValueSupplier(
    private val scrollState: ScrollState,
    private val reverseScrolling: Boolean,
) : () -> Float {
    override fun invoke(): Float {
        return scrollState.normalizedScrollValue(reverseScrolling)
    }
}
