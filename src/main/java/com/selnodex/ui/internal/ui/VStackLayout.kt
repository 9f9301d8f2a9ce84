package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp

internal val DEFAULT_VSTACK_CELL = VStackCellSpec(VStackCellKind.DEFAULT)

/**
 * Cell-aware vertical stack layout. The children of [content] are measured and placed
 * by a [VStackMeasurePolicy] built from [spacing], [horizontalAlignment],
 * [overflowAnchor], the per-cell [cells] specs and the optional [slots].
 */
@Composable
internal fun VStackLayout(
    spacing: Dp,
    horizontalAlignment: Alignment.Horizontal,
    overflowAnchor: Alignment.Vertical,
    cells: List<VStackCellSpec>,
    modifier: Modifier,
    slots: List<SectionPresenceSlot>? = null,
    content: @Composable () -> Unit,
) {
    val resolvedSlots = slots
    // The policy is rebuilt only when one of these keys changes, compared by equality, so an equal
    // list of cells or slots reuses the existing policy instance.
    val measurePolicy = remember(spacing, horizontalAlignment, overflowAnchor, cells, resolvedSlots) {
        VStackMeasurePolicy(spacing, horizontalAlignment, overflowAnchor, cells, resolvedSlots)
    }

    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}
