/*
 * Provides a layout modifier that sizes a video child to a width-to-height ratio, either fitting
 * inside the bounded constraints or covering them. The child is clamped to a maximum dimension and
 * placed by the given alignment, inside a box that takes the full size on each bounded axis.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

private const val MAX_VIDEO_DIMENSION_PX = 32_766

internal fun Modifier.videoAspectLayout(
    ratio: Float,
    cover: Boolean,
    alignment: androidx.compose.ui.Alignment,
    layoutDirection: LayoutDirection,
): Modifier = layout { measurable, constraints ->
    val hasBoundedWidth = constraints.hasBoundedWidth
    val hasBoundedHeight = constraints.hasBoundedHeight
    val maxWidth = constraints.maxWidth
    val maxHeight = constraints.maxHeight

    val width: Int
    val height: Int
    when {
        hasBoundedWidth && hasBoundedHeight -> {
            val heightFromWidth = maxWidth / ratio
            // Fits inside both bounds, or fills them when cover is set.
            if (cover != (heightFromWidth >= maxHeight)) {
                width = (maxHeight * ratio).roundToInt()
                height = maxHeight
            } else {
                width = maxWidth
                height = heightFromWidth.roundToInt()
            }
        }
        hasBoundedWidth -> {
            width = maxWidth
            height = (width / ratio).roundToInt()
        }
        hasBoundedHeight -> {
            height = maxHeight
            width = (height * ratio).roundToInt()
        }
        else -> {
            width = 0
            height = 0
        }
    }

    // Rounding can overshoot, for example when cover sizes past the bounds, so both sides are
    // clamped before measuring with fixed constraints.
    val safeWidth = width.coerceIn(0, MAX_VIDEO_DIMENSION_PX)
    val safeHeight = height.coerceIn(0, MAX_VIDEO_DIMENSION_PX)

    val placeable = measurable.measure(
        Constraints.fixed(safeWidth, safeHeight)
    )

    // On a bounded axis the layout takes the whole maximum, and the alignment positions the child
    // within it; on an unbounded axis the layout takes the child's size.
    val layoutWidth = if (hasBoundedWidth) maxWidth else placeable.width
    val layoutHeight = if (hasBoundedHeight) maxHeight else placeable.height

    layout(layoutWidth, layoutHeight) {
        val offset = alignment.align(
            IntSize(placeable.width, placeable.height),
            IntSize(layoutWidth, layoutHeight),
            layoutDirection,
        )
        placeable.place(offset)
    }
}
