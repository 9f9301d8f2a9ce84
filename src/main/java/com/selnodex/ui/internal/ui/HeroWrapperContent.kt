package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable

/** Content composed inside the wrapper's active animations: the scroll column. */
internal class HeroWrapperContent(
    private val renderScrollColumn: @Composable () -> Unit,
) : @Composable () -> Unit {
    /**
     * Delegates unchanged, so any wrapper behaviour comes from the caller.
     */
    @Composable
    override fun invoke() = renderScrollColumn()
}
