/*
 * Builds a clip outline that covers the given fraction of a shape's height. The filled band sits
 * at the top, at the centre or at the bottom, and its path is rounded with the optional corner
 * radius.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.selnodex.ui.internal.ui.attributes.Shape
import com.selnodex.ui.internal.ui.attributes.VerticalAlign

internal class VerticalProgressMaskShape(
    private val progress: Float,
    private val align: VerticalAlign,
    private val cornerRadius: Shape.CornerRadius?,
) : androidx.compose.ui.graphics.Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val height = size.height
        val fillHeight = progress.coerceIn(0f, 1f) * height
        // For example, progress 0.25 on height 200 gives a 50-high band at top 0, 75 (CENTER) or
        // 150. Any other alignment falls to the bottom case.
        val top = when (align) {
            VerticalAlign.TOP -> 0f
            VerticalAlign.CENTER -> (height - fillHeight) / 2f
            else -> height - fillHeight
        }
        val rect = Rect(0f, top, size.width, top + fillHeight)
        return Outline.Generic(
            buildProgressPath(rect, cornerRadius, density),
        )
    }
}
