/*
 * Declares the defaults for horizontal stack cells and a composable that places its content with
 * an HStackMeasurePolicy. That policy is built from spacing, vertical alignment, per-cell specs
 * and optional presence slots.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal val STACK_SPACER_MIN_LENGTH = 8.dp

internal val DEFAULT_CELL = HStackCellSpec(kind = HStackCellKind.DEFAULT, minWidth = 0.dp, weight = 1f)

@Composable
internal fun HStackLayout(
    spacing: Dp,
    verticalAlignment: Alignment.Vertical,
    cells: List<HStackCellSpec>,
    modifier: Modifier,
    slots: List<SectionPresenceSlot>? = null,
    content: @Composable () -> Unit,
) {
    // Keyed on all four inputs, so the policy is rebuilt only when one changes; lists with equal
    // contents reuse it.
    val measurePolicy = remember(spacing, verticalAlignment, cells, slots) {
        HStackMeasurePolicy(spacing, verticalAlignment, cells, slots)
    }
    Layout(
        modifier = modifier,
        content = content,
        measurePolicy = measurePolicy,
    )
}
