/*
 * Sets the filler-laid-out flag when a size change reports a positive height; a zero height leaves
 * it alone, and it is never reset to false here.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class ScreenLayoutsFooterFillerVisibleConsumer(
    private val footerFillerLaidOutState: MutableState<Boolean>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        if (size.height > 0) {
            footerFillerLaidOutState.value = true
        }
    }
}
