/*
 * Builds an outline that covers only the filled share of a horizontal progress bar. The fill is
 * placed at the start, end or center according to the alignment and the layout direction.
 * buildProgressPath turns that rectangle into a path with optional rounded corners.
 */
package com.selnodex.ui.internal.ui.element

import com.selnodex.ui.internal.ui.attributes.HorizontalAlign
import com.selnodex.ui.internal.ui.attributes.Shape
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape as OutlineShape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class HorizontalProgressMaskShape(
    private val progress: Float,
    private val align: HorizontalAlign,
    private val cornerRadius: Shape.CornerRadius?,
) : OutlineShape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Progress is clamped to 0..1; for example, 0.25 on a 200-wide bar gives a 50-wide fill.
        val w = size.width * progress.coerceIn(0f, 1f)
        val rtl = layoutDirection == LayoutDirection.Rtl
        val x = when (align) {
            // LEFT is treated like START, so it also flips to the right edge in RTL, where x = 200
            // - 50 = 150.
            HorizontalAlign.START, HorizontalAlign.LEFT -> if (rtl) size.width - w else 0f
            HorizontalAlign.END, HorizontalAlign.RIGHT -> if (rtl) 0f else size.width - w
            HorizontalAlign.CENTER -> (size.width - w) / 2f
            else -> if (rtl) size.width - w else 0f
        }
        return Outline.Generic(buildProgressPath(Rect(x, 0f, x + w, size.height), cornerRadius, density))
    }
}
