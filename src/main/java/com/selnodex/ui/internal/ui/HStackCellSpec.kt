/*
 * Describes one stack cell by kind, minimum width and weight, defaulting to 0 dp and 1.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class HStackCellSpec(
    val kind: HStackCellKind,
    val minWidth: Dp = 0.dp,
    val weight: Float = 1f,
)
