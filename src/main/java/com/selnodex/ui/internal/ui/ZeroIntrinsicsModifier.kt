/*
 * Lets a child lay out normally at its own size while any parent that asks for its intrinsic sizes
 * sees zero in both directions. The intrinsic overrides never touch the child; only measure does.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Layout modifier that reports zero for every intrinsic measurement and lays out
 * its child at the child's measured size, placed at (0, 0).
 */
internal object ZeroIntrinsicsModifier : LayoutModifier {
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int = 0

    /**
     * The child is never asked here, so a parent that builds its height from min intrinsic heights
     * counts this child as 0 px tall.
     */
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int = 0

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int,
    ): Int = 0

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int,
    ): Int = 0

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The constraints pass through unchanged, so the real height can be well above the 0 that
        // the intrinsic queries report.
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height, emptyMap()) {
            // The layout is exactly the child's size, so placing it at the origin leaves no offset
            // or gap.
            placeable.place(0, 0, 0f)
        }
    }
}
