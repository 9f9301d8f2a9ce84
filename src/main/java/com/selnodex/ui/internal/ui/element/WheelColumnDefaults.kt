/*
 * Holds the fixed colours, font size, item height, visible item count and indicator corner radius
 * that a wheel column uses by default.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.graphics.Color

internal object WheelColumnDefaults {
    val TextColor = Color(0xFF999999)
    val SelectedTextColor = Color.Black
    val IndicatorColor = Color(0x1A000000)
    const val FontSize = 16f
    const val ItemHeightDp = 40f
    const val VisibleItems = 5
    const val IndicatorCornerRadius = 8f
}
