/*
 * Supplies the scroll state's current maximum scroll offset in pixels, read fresh on every call.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState

private class ScreenLayoutsScrollMaxSupplier(
    private val scrollState: ScrollState,
) : () -> Int {
    override fun invoke(): Int {
        return scrollState.maxValue
    }
}
