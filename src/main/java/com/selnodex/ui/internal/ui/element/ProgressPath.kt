package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.attributes.Shape

/** The filled part [rect] of a progress bar, with [cornerRadius] (dp) rounding it when given. */
internal fun buildProgressPath(rect: Rect, cornerRadius: Shape.CornerRadius?, density: Density): Path {
    val path = Path()
    if (cornerRadius == null) {
        path.addRect(rect)
        return path
    }
    fun radius(dp: Float) = with(density) { dp.dp.toPx() }.let { CornerRadius(it, it) }
    path.addRoundRect(
        RoundRect(
            rect,
            topLeft = radius(cornerRadius.topLeft),
            topRight = radius(cornerRadius.topRight),
            bottomRight = radius(cornerRadius.bottomRight),
            bottomLeft = radius(cornerRadius.bottomLeft),
        ),
    )
    return path
}
