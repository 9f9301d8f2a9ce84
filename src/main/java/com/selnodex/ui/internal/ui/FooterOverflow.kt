package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Whether cover, sections and footer together are taller than the viewport, so the footer covers
 * content. False until the viewport has been measured.
 */
internal fun footerOverflows(sectionsHeightPx: Int, footerHeightPx: Int, viewportHeightPx: Int, coverPx: Int): Boolean =
    viewportHeightPx > 0 && coverPx + sectionsHeightPx + footerHeightPx > viewportHeightPx

/** Records the height this modifier is laid out at (outside a scroll: the visible height) in [geometry]. */
internal fun Modifier.recordViewportHeight(geometry: FooterGateGeometry): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    geometry.viewportPx = placeable.height
    layout(placeable.width, placeable.height, emptyMap(), ScreenLayoutsRecordViewportHeightPlacement(placeable))
}

/** Scroll position as 0..1 of the scroll range (1 - that when [reverseScrolling]); 0 while there is no range. */
internal fun ScrollState.normalizedScrollValue(reverseScrolling: Boolean): Float {
    val max = maxValue
    if (max <= 0 || max == Int.MAX_VALUE) return 0f
    val fraction = (value.toFloat() / max).coerceIn(0f, 1f)
    return if (reverseScrolling) 1f - fraction else fraction
}
