package com.selnodex.ui.internal.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Per-cell layout spec of a [VStackLayout]. */
internal data class VStackCellSpec(
    /** Classification of the cell's child. */
    val kind: VStackCellKind,
    /** Minimum height of the cell. */
    val minHeight: Dp = 0.dp,
    /** Layout weight of the cell. */
    val weight: Float = 1f,
    /** Whether the cell's minimum height is taken from its content. */
    val minFromContent: Boolean = false,
)
