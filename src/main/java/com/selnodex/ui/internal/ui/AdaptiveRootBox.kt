package com.selnodex.ui.internal.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A box that hands its content the constraints it got, so conditions can test the available size. */
@Composable
internal fun AdaptiveRootBox(
    modifier: Modifier,
    content: @Composable (BoxWithConstraintsScope) -> Unit,
) {
    BoxWithConstraints(modifier) { content(this) }
}
