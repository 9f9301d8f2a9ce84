package com.selnodex.ui.internal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** Marks the filler as laid out once it has a positive height. Later sizes, including a zero
 * height, never reset the flag. */
internal class HeroFillerLaidOutListener(
    private val footerFillerLaidOutState: MutableState<Boolean>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        val heightPx = size.height
        // One-way latch. Only a positive height sets it, so an early zero-height pass never counts
        // as laid out.
        if (heightPx > 0) {
            footerFillerLaidOutState.value = true
        }
    }
}
